/*
 * Hosts a web page in a SimpleWebPage beneath a three-step tab strip and carries out requests that
 * the page's EWebviewHand sends back through the EyWebLister callbacks. Those callbacks toggle
 * header views, open other activities, feed location to the page, or finish with a result. Every
 * finish sets RESULT_OK with a "data" extra: the page's JSON from customerCallback, or an empty
 * string when back navigation runs out of history. File uploads go in a loop: onShowFileChooser
 * stores the page's callback, a system chooser opens, and doActivityResultEvent hands the picked
 * Uris back and clears the callback.
 */
package com.seltalio.plugin.flutter.page.digital

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.XmmUpdataEvent
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.host.doctor_assistant.projectx.agreement.ROFAgreementActivity
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity
import com.seltalio.plugin.web.BaseWebViewActivity
import com.seltalio.plugin.web.common.CommonWebChromeClient
import com.seltalio.plugin.web.common.EWebviewHand
import com.seltalio.plugin.web.views.SimpleWebPage

class CustomerWebActivity : BaseWebViewActivity(),EWebviewHand.EyWebLister {
    var mWP: SimpleWebPage? = null
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending file-chooser callback from the page; it is set in onShowFileChooser and nulled after
     * one delivery, so the page is answered once per request.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    val TAG: String = "CustomerWebActivity"
    var url: String = ""
    var tabview: View? = null
    var tab0: TextView? = null
    var tab1: TextView? = null
    var tab2: TextView? = null
    /**
     * Read from the "type" extra (default true) before initTabview runs; it picks the tab labels
     * and how many steps show as selected.
     */
    var addType: Boolean = true
    var line1: View? = null
    var line0: View? = null

    //选择图片的reqid
    val FILE_CHOOSER_RESULT_CODE = 10000
    override fun getLayoutId(): Int? {
        return R.layout.activity_webview
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // With no "url" extra, url stays empty and that is what loadUrl receives.
        if(intent!=null&&intent.getStringExtra("url")!=null){
            url= intent.getStringExtra("url")?:""

        }
        if(intent!=null)
        {
            intent.getBooleanExtra("type",true)
            addType = intent.getBooleanExtra("type",true)
        }

//  设置tab布局
        tabview = LayoutInflater.from(this).inflate(R.layout.view_customer_tab, null)
        // Must run after addType is read and tabview is inflated, because initTabview uses both.
        initTabview()
        val root= findViewById<LinearLayout>(R.id.root)
        // Index 1 places the tab strip after the root's first child, so the layout's root must
        // already hold at least one child.
        root.addView(tabview, 1)


        mWP = SimpleWebPage(context)
        mWP!!.webView.webChromeClient = object : CommonWebChromeClient() {
            // Returning true takes over the request, so this activity must later call
            // filePathCallback, done in onActivityResultAboveL.
            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                return true
            }
        }

        findViewById<LinearLayout>(R.id.root).addView(mWP)
        mWP!!.eWebviewHand!!.setEyWebLister(this)
        findViewById<ImageView>(R.id.back_id).setOnClickListener {
            onBackPressed()

        }
        findViewById<ImageView>(R.id.share_id).setOnClickListener {
            // The share button only calls the page's shareSuccess() script; the page does the
            // sharing.
            mWP!!.webView.loadUrl("javascript:shareSuccess()")
        }
        mWP!!.webView.loadUrl(url)
        // The share icon starts hidden; the page can reveal it through showShare(true).
        showShare(false)



    }


    override fun showBack(b: Boolean?) {
        post {

            // Only an explicit true shows the button; null and false give INVISIBLE, which keeps
            // its space in the header.
            findViewById<ImageView>(R.id.back_id).visibility = if (b == true) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun jumpProject() {
    }

    override fun share() {
    }

    override fun camera() {
    }

    override fun taskFile() {
    }

    override fun taskPhoto() {
    }

    override fun useIM() {
    }

    override fun initData(json: String?) {
    }

    override fun setTitleAction(action: String?, url: String?) {
    }

    override fun AndroidViewAction(type: Int, data: String?) {
    }

    override fun showShare(show: Boolean) {
        post {
            findViewById<ImageView>(R.id.share_id).visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * url.toString() turns a null url into the text "null" for the "weburl" extra.
     */
    override fun newWebviewIntent(url: String?) {
        post {
            startActivity(
                Intent(
                    this,
                    EQBWebViewActivity::class.java
                ).putExtra("weburl", url.toString())
            )
        }
    }

    override fun setWebTitle(title: String?) {
        post {
            findViewById<TextView>(R.id.title_id).text = title ?: ""
        }
    }

    override fun goBack() {
        post { onBackPressed() }
    }

    /**
     * Despite the name, this shows the tab strip; hideProgress removes it with GONE so the web
     * view takes the space.
     */
    override fun showProgress() {
        post {
            tabview!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.root).invalidate()
        }
    }

    override fun hideProgress() {
        post {
            tabview!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.root).invalidate()
        }
    }

    /**
     * Ends the screen with the page's JSON as the "data" extra for the caller.
     */
    override fun customerCallback(json: String?) {
        Log.d(TAG,"customerCallback=${json}")
        post {
            val mIntent = Intent()
            mIntent.putExtra("data", json)
            setResult(RESULT_OK, mIntent)
            finish()
        }
    }

    /**
     * Opens MainActivity and posts an XmmUpdataEvent so subscribers can refresh.
     */
    override fun goTabBarController() {
        post {
            startActivity(Intent(context, MainActivity::class.java))
            EventBusUtil.getEventBusUtil().post(XmmUpdataEvent())
        }
    }

    override fun getLocation() {
        post {
            requestSingleFreshLocation(object : BaseWebViewActivity.BaseWebViewListener {
                override fun getTencenLocation(longitude: String?, latitude: String?) {
                    // Coordinates go to the page's setLocation as quoted strings, for example
                    // setLocation('116.4','39.9').
                    mWP!!.webView.loadUrl("javascript:setLocation('$longitude','$latitude')")
                }
            })
        }
    }

    override fun gotoTaxCheck(projectId: String?) {
        post {
            startActivity(
                Intent(
                    context,
                    ROFAgreementActivity::class.java
                ).putExtra("projectId", projectId)
            )
        }
    }

    override fun gotoSettledPage(projectID: String?) {
        // projectID must be non-null and numeric because it is sent as an Int extra.
        startActivity(
            Intent(
                this,
                InviteInForProjectActivity::class.java
            ).putExtra("projectId", projectID!!.toInt())
        )
    }

    /**
     * Back walks the web history first; only at its start does the screen finish with an empty
     * "data" result.
     */
    override fun onBackPressed() {
        if (mWP!!.webView.canGoBack()) {
            mWP!!.webView.goBack()
        } else {
            val mIntent = Intent()
            mIntent.putExtra("data", "")
            setResult(RESULT_OK, mIntent)
            finish()
        }
    }

    private fun openImageChooserActivity() {

        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)

    }

    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // No pending callback means there is nothing to answer, so the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return
            var result: Uri? = if (data == null || resultCode != RESULT_OK) null else data.data
            // When the array-based callback is pending, onActivityResultAboveL answers it and the
            // single-Uri result is not used.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        } else {
            // For any other request code, a pending chooser callback gets null and is cleared.
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(null)
                uploadMessage = null
            } else {
                uploadMessageAboveL?.apply {
                    uploadMessageAboveL!!.onReceiveValue(null)
                }
                uploadMessageAboveL = null
            }
        }

    }

    /**
     * Both checks repeat the caller's guards, so the method is a no-op if called out of turn.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if ((requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)) return
        var results: Array<Uri>? = null
        if (resultCode == RESULT_OK && intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            if (clipData != null) {
                // A multi-select result yields one Uri per clip item.
                results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
            }
            // dataString replaces the clip list when both exist; for example three clip items plus
            // a dataString deliver a one-element array.
            if (dataString != null) results = arrayOf(Uri.parse(dataString))
        }
        // the web page waits for an answer even when nothing was picked
        uploadMessageAboveL!!.onReceiveValue(results)
        // Clearing the field marks the request as answered, so a later result cannot reach the
        // same callback.
        uploadMessageAboveL = null
    }

    private fun initTabview() {
        tab0 = tabview!!.findViewById(R.id.tab0)
        tab1 = tabview!!.findViewById(R.id.tab1)
        tab2 = tabview!!.findViewById(R.id.tab2)
        line0 = tabview!!.findViewById(R.id.line0)
        line1 = tabview!!.findViewById(R.id.line1)
        // With addType true the first two steps and both connector lines show as selected;
        // otherwise only the first step and its line are.
        if (addType) {

            tab0!!.setText("1.传递信息")
            tab1!!.setText("2.选择客户")
            tab2!!.setText("3.转发给客户")
            tab0!!.setSelected(true)
            tab1!!.setSelected(true)
            tab2!!.setSelected(false)
            line0!!.setSelected(true)
            line1!!.setSelected(true)

        } else {
            tab0!!.setText("1.选择客户")
            tab1!!.setText("2.传递信息")
            tab2!!.setText("3.转发给客户")
            tab0!!.setSelected(true)
            tab1!!.setSelected(false)
            tab2!!.setSelected(false)
            line0!!.setSelected(true)
            line1!!.setSelected(false)
        }
    }
}
