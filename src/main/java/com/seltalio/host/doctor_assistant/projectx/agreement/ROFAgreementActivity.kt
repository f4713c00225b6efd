/*
 * Shows the authorization agreement as HTML in a scrollable web view. The agree button's selected
 * state acts as its enabled flag and equals isSelect && isWebEnd. Both the tick handler and the
 * scroll-to-end callback recompute that state, so either order of actions gives the same result.
 * The HTML is fetched on every start. Tapping the enabled button requests an auth URL for the
 * project id and, when the data is non-empty, opens TaxWebActivity with it and closes this screen.
 */
package com.seltalio.host.doctor_assistant.projectx.agreement

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.plugin.web.common.CommonWebChromeClient
import com.seltalio.plugin.web.common.CommonWebViewClient
import com.seltalio.plugin.web.project_agreement.TaxWebActivity
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.zdtx.todo.widget.webview.McWebViewScroll

/**
 * 授权协议页面
 */
class ROFAgreementActivity : EaseActivity() {
    override fun getLayoutId(): Int? = R.layout.activity_rof_agreement
    private var isSelect = false
    /**
     * Falls back to "-1" when the projectId extra is absent, and that value is sent unchanged as
     * project_id to getAuth.
     */
    private var project_id: String = ""
    /**
     * Starts true, so ticking the box alone can select the agree button.
     */
    private var isWebEnd = true
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        project_id = (intent.getStringExtra("projectId") ?: "-1")
        findViewById<View>(R.id.v_title).findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.v_title).findViewById<AppCompatTextView>(R.id.toolbar_title).text = "授权协议"
        findViewById<AppCompatTextView>(R.id.agree_btn).setOnClickListener {
            // Taps while the button is unselected do nothing, so authData runs only after the
            // agree condition holds.
            if ((findViewById<AppCompatTextView>(R.id.agree_btn).isSelected))authData()
        }

        findViewById<AppCompatTextView>(R.id.tv_agree).setOnClickListener {
            // Toggles the tick; e.g. first tap false to true, and with isWebEnd true the agree
            // button becomes selected, while a second tap deselects both.
            findViewById<AppCompatTextView>(R.id.tv_agree).isSelected = !findViewById<AppCompatTextView>(R.id.tv_agree).isSelected
            isSelect=findViewById<AppCompatTextView>(R.id.tv_agree).isSelected
            findViewById<AppCompatTextView>(R.id.agree_btn).isSelected=isSelect&&isWebEnd
        }

        findViewById<McWebViewScroll>(R.id.v_webview).webViewClient=CommonWebViewClient()
        findViewById<McWebViewScroll>(R.id.v_webview).webChromeClient=CommonWebChromeClient()

        findViewById<McWebViewScroll>(R.id.v_webview).setOnScrollChangeListener(object :McWebViewScroll.OnScrollChangeListener{
            /**
             * 滚动变化
             */
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            /**
             * 滚动到顶部
             */
            override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            /**
             * 滚动到底部
             */
            override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Repeats the tick handler's formula, so reaching the bottom after ticking also
                // enables the button.
                isWebEnd=true
                findViewById<AppCompatTextView>(R.id.agree_btn).isSelected=isSelect&&isWebEnd
            }
        })
    }

    override fun doStartEvent() {
        super.doStartEvent()
        // initData runs on each start, so returning to this screen reloads the agreement HTML.
        initData()
    }

    fun initData() {
        Kalle.get(UrlConfig.recycling)
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String?>) {
                        // data is null both on failure and on a successful response without data;
                        // either way nothing is loaded.
                        val data = if (response.isSucceed) response.succeed()?.data else null
                        if (data != null) {
                            val webview =findViewById<McWebViewScroll>(R.id.v_webview)
                            webview.loadData(data, "text/html; charset=UTF-8", null)
                            // Passes the same HTML and arguments to JSHookAop after the web view
                            // load.
                            JSHookAop.loadData(webview, data, "text/html; charset=UTF-8", null)
                        }
                    }

                })
    }

    fun authData() {
        Kalle.get(UrlConfig.getAuth).param("project_id", project_id)
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String?>) {
                        if (response.isSucceed) {
                            // A null or empty URL returns silently, leaving the user on this page
                            // with no message.
                            if (response.succeed()?.data.isNullOrEmpty()) return
                            startActivity(Intent(context, TaxWebActivity::class.java)
                                    .putExtra("url", response.succeed()?.data)
                                    .putExtra("projectId", project_id.toString()))
                            // Finishing here means backing out of the web page does not return to
                            // the agreement.
                            finish()
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        // The dialog opened in onStart is closed here before super.onEnd, so it
                        // closes after every request, whether it succeeded or not.
                        closeProgressDialog()
                        super.onEnd()
                    }
                })
    }
}
