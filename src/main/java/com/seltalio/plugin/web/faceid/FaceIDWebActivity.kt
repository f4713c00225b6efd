package com.seltalio.plugin.web.faceid

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cjs.widget.floatbuttonlayout.FloatButton
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.web.common.CommonWebChromeClient
import com.seltalio.plugin.web.common.EWebviewHand
import com.seltalio.plugin.web.views.SimpleWebPage
import android.os.Build
import android.webkit.PermissionRequest
import java.net.URLEncoder

/**
 * Hosts the face-recognition web page in a SimpleWebPage and acts as its bridge listener, so the
 * page drives the title, back navigation and the final result through the overrides below.
 */
class FaceIDWebActivity : EaseActivity(),EWebviewHand.EyWebLister {
    var mWP: SimpleWebPage?=null
    var name: String? = ""
    var id=0
    var payPassagewayCode = ""
    /**
     * Filled from the launching Intent in doCreateEvent; a missing extra falls back to an empty
     * string, or to 0 for id and "0" for amount.
     */
    var amount = "0";

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun onBackPressed() {
        // Relies on mWP having been created in doCreateEvent; history inside the web view is
        // walked back before the activity itself closes.
        if (mWP!!.webView.canGoBack()) {
            mWP!!.webView.goBack()
        } else {
            finish()
        }
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        name=intent.getStringExtra("name")?:""
        id=intent.getIntExtra("id",0)
        payPassagewayCode=intent.getStringExtra("payPassagewayCode")?:""
        amount=intent.getStringExtra("amount")?:"0"


        findViewById<FloatButton>(R.id.float_button).visibility = View.GONE

        findViewById<ImageView>(R.id.back_id).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_id).text = "人脸识别"
        findViewById<ImageView>(R.id.share_id).visibility = View.GONE

        mWP = SimpleWebPage(context)
        findViewById<LinearLayout>(R.id.root).addView(mWP)
        val web = mWP!!.eWebviewHand!!
        // Registers this activity as the bridge listener, which lets the page reach setWebTitle,
        // goBack and faceComplete.
        web.setEyWebLister(this)

        findViewById<ImageView>(R.id.back_id).setOnClickListener(View.OnClickListener { onBackPressed() })

        mWP!!.webView.webChromeClient = object : CommonWebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest?) {
                // PermissionRequest exists only from API 21, so on older devices the request is
                // neither granted nor denied here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Every requested resource, such as camera capture for the face check, is
                    // granted only to pages served from the configured web root; any other origin
                    // is denied.
                    if (isWebRootOrigin(request!!.origin)) {
                        request.grant(request.resources)
                    } else {
                        request.deny()
                    }
                }
            }
        }

        // Encodes the name so spaces and non-ASCII characters survive in the query string.
        name=URLEncoder.encode(name)
        // The query follows the hash route, so it is part of the fragment that the page reads. For
        // example, name "a b" with id 5 and no other extras gives
        // "?name=a+b&id=5&payPassagewayCode=&amount=0".
        var url="?name=$name&id=$id&payPassagewayCode=$payPassagewayCode&amount=$amount"
        mWP!!.webView.loadUrl(UrlConfig.URL_WEB_ROOT + "/v3/index.html#/face/face-agreement"+url)
        ELog.d("FaceIDWebActivity",mWP?.webView?.url)

    }

    private fun isWebRootOrigin(origin: Uri?): Boolean {
        val root = Uri.parse(UrlConfig.URL_WEB_ROOT + "/")
        return origin != null &&
                origin.scheme.equals(root.scheme, ignoreCase = true) &&
                origin.host.equals(root.host, ignoreCase = true) &&
                origin.port == root.port
    }

    /**
     * Bridge callbacks that this screen does not use are left as no-ops.
     */
    override fun initData(json: String?) {
    }

    override fun setWebTitle(title: String?) {
        post {
            findViewById<TextView>(R.id.title_id).text = title?:""
        }
    }

    override fun showBack(b: Boolean?) {
    }

    override fun showShare(show: Boolean) {
    }

    override fun goBack() {
        post {
            onBackPressed()
        }
    }

    override fun share() {
    }

    override fun useIM() {
    }

    override fun taskPhoto() {
    }

    override fun taskFile() {
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun setTitleAction(action: String?, url: String?) {
    }

    override fun AndroidViewAction(type: Int, data: String?) {
    }

    override fun customerCallback(json: String?) {

    }

    override fun getLocation() {
    }

    override fun goTabBarController() {
    }

    override fun jumpProject() {
    }

    override fun camera() {
    }

    override fun faceComplete(bizId: String?) {
        super.faceComplete(bizId)
        // A null or empty bizId counts as failure; finishing without setResult leaves the caller
        // with RESULT_CANCELED.
        if ((bizId?:"").isEmpty()){
            ELog.d("验证失败")

            EToast.showToast("验证失败")
            finish()
        }else{
            ELog.d("验证成功:"+bizId)
            // On success the caller receives RESULT_OK with the id under the "bizId" extra.
            setResult(Activity.RESULT_OK, Intent().putExtra("bizId",bizId?:""))
            finish()
        }
    }
}
