/*
 * Hosts a SimpleWebPage, loads the URL from the "weburl" extra and acts on the page's requests
 * through EWebviewHand.EyWebLister. doCreateEvent builds the page, registers this activity as its
 * listener and installs a WebChromeClient before loading. That way JavaScript interfaces, prompt
 * handling and file choosing are in place from the first load. Page requests change the title bar,
 * open another screen, or finish with a tagged result. The file chooser callback is held in a
 * field between startActivityForResult and onActivityResult.
 */
package com.seltalio.plugin.flutter.page.contract

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.plugin.web.common.CommonWebView
import com.seltalio.plugin.web.common.EWebviewHand
import com.seltalio.plugin.web.views.SimpleWebPage
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class EQBWebViewActivity : EaseActivity(), EWebviewHand.EyWebLister {

    /**
     * Set by doFinsh; when true, back leaves the activity even if the web history could go back.
     */
    var firstPage: Boolean = false
    var weburl: String = ""
    /**
     * Created in doCreateEvent; the methods using it with !! assume that has run.
     */
    var mWP: SimpleWebPage? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }


    override fun setWebTitle(title: String?) {
        post {
            findViewById<TextView>(R.id.title_id).text = title ?: ""
        }
    }


    override fun goBack() {
        post { finish() }
    }

    /**
     * Each call stacks a new instance on this one; a null url is sent as the text "null".
     */
    override fun newWebviewIntent(url: String?) = post {
        startActivity(
            Intent(this@EQBWebViewActivity, EQBWebViewActivity::class.java).putExtra("weburl", url.toString())
        )
    }

    /**
     * projectID must hold a decimal integer, since it is parsed and sent as an Int "projectId"
     * extra; null or other text throws.
     */
    override fun gotoSettledPage(projectID: String?) {
        Intent(this@EQBWebViewActivity, InviteInForProjectActivity::class.java)
            .apply {
                putExtra("projectId", Integer.parseInt(projectID!!))
            }
            .also {
                startActivity(it)
            }
    }

    /**
     * Null or false hides the button with INVISIBLE, which keeps its space, unlike showTitle,
     * which uses GONE.
     */
    override fun showBack(show: Boolean?) = post {
        findViewById<ImageView>(R.id.back).visibility = if (show == true) View.VISIBLE else View.INVISIBLE
    }

    override fun showShare(show: Boolean) = post {
        findViewById<ImageView>(R.id.share_id).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun showTitle(show: Boolean) {
        findViewById<RelativeLayout>(com.zdtx.todo.widget.R.id.title_bar).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Returns RESULT_OK with tag 20002. gotoOpenWalletPage does the same with 20003, so the
     * calling activity tells the two apart by tag.
     */
    override fun OperatorPerfectInfoView() = post {
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("tag", 20002) })
        finish()
    }

    override fun gotoOpenWalletPage() = post {
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("tag", 20003) })
        finish()

    }

    override fun doFinsh(dof: Boolean) {
        firstPage = dof
    }

    /**
     * With history and firstPage set, it finishes; with history and firstPage unset, it steps back
     * one page; with no history, it finishes.
     */
    override fun onBackPressed() {
        if (mWP!!.webView.canGoBack()) {
            if (firstPage) {
                finish()
            } else {
                mWP!!.webView.goBack()
            }
        } else {
            finish()
        }
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Without the extra, weburl keeps its default.
        if (intent != null) {
            if (intent.getStringExtra("weburl") != null)
                weburl = intent.getStringExtra("weburl") ?: ""
        }


        mWP = SimpleWebPage(context)

        findViewById<LinearLayout>(R.id.root).addView(mWP)
        // Registering before loadUrl lets requests made during the first load reach this activity.
        mWP!!.eWebviewHand!!.setEyWebLister(this)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mWP!!.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Interfaces are injected again on each progress update and title, so they are
                // present after every navigation.
                try {
                    if (view is CommonWebView) {
                        view.injectJavascriptInterfaces()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                try {
                    if (view is CommonWebView) {
                        view.injectJavascriptInterfaces()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                // CommonWebView gets the first chance at each prompt. If it returns true, handling
                // stops here; otherwise the default handling runs.
                try {
                    if (view is CommonWebView) {
                        if (view.handleJsInterface(view, url, message, defaultValue, result)) {
                            return true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true tells WebView that this activity owns filePathCallback and will
                // call it, which onActivityResult does.
                onenFileChooseImpleForAndroid(filePathCallback!!)
                return true
            }


        }
        mWP!!.webView.loadUrl(weburl)
        JSHookAop.loadUrl(mWP!!.webView, weburl)
    }

    /**
     * Pending chooser callback, set when the chooser opens and cleared after one answer.
     */
    var mUploadMessageForAndroid5: ValueCallback<Array<Uri>>? = null
    val FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5: Int = 2

    private fun onenFileChooseImpleForAndroid(filePathCallback: ValueCallback<Array<Uri>>) {
        mUploadMessageForAndroid5 = filePathCallback
        // Limits the chooser to openable image content.
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "image/*"

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 -> {
                // Cancel or missing data gives null. That is answered with an empty array, so the
                // page still gets a result when nothing is picked.
                val dataActual = if (data == null || resultCode != Activity.RESULT_OK) null else data.data

                if (mUploadMessageForAndroid5 == null) return
                if (dataActual != null) {
                    mUploadMessageForAndroid5!!.onReceiveValue(arrayOf(dataActual))
                } else {
                    mUploadMessageForAndroid5!!.onReceiveValue(emptyArray())
                }
                // Clearing keeps a later result from reaching a callback that was already
                // answered.
                mUploadMessageForAndroid5 = null
            }
        }
    }

    /**
     * These overrides have empty bodies, so the matching requests are accepted but have no effect
     * in this activity.
     */
    override fun doStatusBarInit() {

    }

    override fun getLocation() {

    }

    override fun goTabBarController() {

    }

    override fun useIM() {

    }

    override fun taskPhoto() {

    }

    override fun taskFile() {

    }

    override fun camera() {

    }

    override fun gotoTaxCheck(projectId: String?) {

    }

    override fun setTitleAction(action: String?, url: String?) {

    }

    override fun customerCallback(json: String?) {

    }

    override fun share() {

    }

    override fun jumpProject() {

    }

    override fun initData(json: String?) {

    }

    override fun AndroidViewAction(type: Int, data: String?) {

    }

    override fun showProgress() {
    }

    override fun hideProgress() {

    }
}
