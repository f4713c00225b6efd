/*
 * Hosts the face page in a SimpleWebPage whose bridge calls back into this activity through
 * EyWebLister; only a few of those callbacks do anything here. The page is loaded with the face
 * type and the stored token in the query after its hash. A custom chrome client answers the page's
 * permission requests. faceCompleteLogin turns the page's result into a server call, and the
 * screen closes whatever the outcome.
 */
package com.seltalio.plugin.web.faceid

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.PermissionRequest
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cjs.widget.floatbuttonlayout.FloatButton
import com.evribex.app.config.AppConfig
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.LoginEvent
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.login.LoginBean
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.web.common.CommonWebChromeClient
import com.seltalio.plugin.web.common.EWebviewHand
import com.seltalio.plugin.web.views.SimpleWebPage
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * The face check the login asks for (extra faceType) before the account may go on: the H5 face page reports
 * through faceCompleteLogin; a passed check signs in and opens the main screen as a finished login does.
 */
class FaceIDLoginWebXActivity : EaseActivity(), EWebviewHand.EyWebLister {
    /**
     * Created in doCreateEvent. onBackPressed force-unwraps it, so back must not arrive before
     * that.
     */
    var mWP: SimpleWebPage? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun onBackPressed() {
        if (mWP!!.webView.canGoBack()) {
            mWP!!.webView.goBack()
        } else {
            finish()
        }
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A missing extra becomes an empty faceType in the page URL.
        val faceType = intent.getStringExtra("faceType") ?: ""

        findViewById<FloatButton>(R.id.float_button).visibility = View.GONE
        findViewById<ImageView>(R.id.share_id).visibility = View.GONE
        findViewById<TextView>(R.id.title_id).text = "人脸识别"
        findViewById<ImageView>(R.id.back_id).setOnClickListener { onBackPressed() }

        mWP = SimpleWebPage(context)
        findViewById<LinearLayout>(R.id.root).addView(mWP)
        // From here on, bridge calls from the page reach the overrides below.
        mWP!!.eWebviewHand.setEyWebLister(this)
        // This replaces the chrome client SimpleWebPage installed, but stays a
        // CommonWebChromeClient, so the page events and prompts the bridge depends on are still
        // handled.
        mWP!!.webView.webChromeClient = object : CommonWebChromeClient() {
            // The page's camera is granted to the web root only.
            override fun onPermissionRequest(request: PermissionRequest) {
                // The origin must match the web root in scheme, host and port. Uri.getPort gives
                // -1 when no port is written, so an https root and an https page on the same host
                // match, while the same host over http or on another port is denied.
                val root = Uri.parse(UrlConfig.URL_WEB_ROOT + "/")
                if (request.origin.scheme.equals(root.scheme, true) && request.origin.host.equals(root.host, true)
                    && request.origin.port == root.port) {
                    // All resources the request lists are granted together.
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }
        // Both values are URL-encoded, so a face type or token containing & or # cannot break the
        // query after the hash.
        mWP!!.webView.loadUrl(UrlConfig.URL_WEB_ROOT + "/v3/index.html#/face/face-agreement?faceType=" + Uri.encode(faceType)
                + "&token=" + Uri.encode(FinalKit.fetchString(AppConfig.TOKEN)))
    }

    /** The page's face check id (bizId) goes to the server, which opens the session the login waited for. */
    override fun faceCompleteLogin(data: String?) {
        post {
            // A null or empty bizId counts as a failed check, and the screen closes without
            // calling the server.
            if (data.isNullOrEmpty()) {
                EToast.showToast("验证失败")
                finish()
                return@post
            }
            Kalle.post(UrlConfig.UserFaceInfo)
                .param("bizId", data)
                .tag(this)
                .perform(object : SimpleCallback<LoginBean>() {
                    override fun onResponse(response: SimpleResponse<LoginBean, String>) {
                        if (response.isSucceed) {
                            // The login event carries the returned data and is posted before
                            // MainActivity is started.
                            EventBusUtil.getEventBusUtil().post(LoginEvent(true, response.succeed().data))
                            startActivity(Intent(this@FaceIDLoginWebXActivity, MainActivity::class.java))
                        } else {
                            EToast.showToast(response.failed())
                        }
                        // The screen finishes after success and failure alike, so on failure the
                        // toast shows over the screen that opened this one.
                        finish()
                    }
                })
        }
    }

    override fun setWebTitle(name: String?) {
        // A null title from the page clears the title bar.
        post { findViewById<TextView>(R.id.title_id).text = name ?: "" }
    }

    override fun goBack() {
        // A back request from the page takes the same path as the back key: web history first,
        // then closing the screen.
        post { onBackPressed() }
    }

    /**
     * This and the remaining bridge callbacks are empty, so the face page's calls to them have no
     * effect on this screen.
     */
    override fun AndroidViewAction(actionType: Int, className: String?) {
    }

    override fun share() {
    }

    override fun camera() {
    }

    override fun taskPhoto() {
    }

    override fun taskFile() {
    }

    override fun useIM() {
    }

    override fun jumpProject() {
    }

    override fun getLocation() {
    }

    override fun goTabBarController() {
    }

    override fun customerCallback(s: String?) {
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun showShare(show: Boolean) {
    }

    override fun showBack(show: Boolean?) {
    }

    override fun setTitleAction(htmlWord: String?, selector: String?) {
    }

    override fun initData(s: String?) {
    }
}
