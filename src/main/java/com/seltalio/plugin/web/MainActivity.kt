/*
 * Hosts an H5 page inside a SimpleWebPage and acts as the native side of its bridge. The page's
 * EWebviewHand calls the EyWebLister methods here, which post UI changes, start host screens, or
 * run permission-gated photo, file and location requests. Results go back to the page as
 * javascript: URLs. doCreateEvent builds the view, wires the chrome client and buttons, registers
 * this activity as the listener, and picks the start URL from the intent's projectionType. Photo
 * results return through takeSuccess/takeFail/takeCancel into recJs, and file-chooser results
 * return through doActivityResultEvent. Methods that reach the page dereference mWP with !!, so
 * they must not run before doCreateEvent has set it.
 */
package com.seltalio.plugin.web

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cjs.widget.floatbuttonlayout.FloatButton
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.HostAppApi
import com.seltalio.host.doctor_assistant.MainIndex
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.XmmUpdataEvent
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.PermissionCallback
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.host.doctor_assistant.projectx.agreement.ROFAgreementActivity
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.FileUtil
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.configurable.UrlConfig
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity
import com.seltalio.plugin.web.common.CommonWebChromeClient
import com.seltalio.plugin.web.common.EWebviewHand
import com.seltalio.plugin.web.views.SimpleWebPage
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.evribex.app.config.AppConfig

import org.devio.takephoto.model.TResult

class MainActivity : BaseWebViewActivity(), EWebviewHand.EyWebLister {
    override  fun getLayoutId(): Int? {
        return R.layout.activity_webview;
    }

    /**
     * Holds the last non-empty JSON received through initData and is passed unchanged to
     * openShare. A null or empty payload keeps the previous value.
     */
    var bean : String = ""
    override fun initData(json:String?) {
        json?.let {
            if(json.length > 0){
                bean = json
                Log.d("web交互InitData：",json)
            }
        }

    }

    /**
     * Inside post, the page is told shareSuccess() first and the host share sheet is opened
     * afterwards, so the page is notified before any sharing has happened.
     */
    override fun share() {
        post {
            //给H5返回消息
            (mWP!!.webView).loadUrl("javascript:shareSuccess()")
            JSHookAop.loadUrl((mWP!!.webView), "javascript:shareSuccess()")
            val  api = HostAppApi.bulider()
            api.openShare(context!!,bean)

        }

    }

    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser. Every path that ends a chooser request answers it once, with a URI
     * array or null, and then sets it to null.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Only onGranted is overridden, so a denied CAMERA request does nothing here. A granted one
     * captures into imageCropUri, and the outcome arrives at takeSuccess, takeFail or takeCancel.
     */
    override fun camera() {
        requestPermission(Manifest.permission.CAMERA, object : PermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                super.onGranted(permissions, allGranted)
                takePhoto.onPickFromCapture(imageCropUri)
            }
        })
    }

    /**
     * Works like camera(), but picks from the gallery once READ_EXTERNAL_STORAGE is granted; the
     * result comes back through the same take* callbacks.
     */
    override fun taskPhoto() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                super.onGranted(permissions, allGranted)
                takePhoto.onPickFromGallery()
            }
        })

    }

    /**
     * Request code that doActivityResultEvent uses to tell the file-chooser result apart from
     * other activity results.
     */
    private val REQUEST_CODE_PICK_FILE = 203

    override fun taskFile() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                super.onGranted(permissions, allGranted)
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                startActivityForResult(
                    Intent.createChooser(i, "选择文件"),
                    REQUEST_CODE_PICK_FILE
                )
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                super.onDenied(permissions, doNotAskAgain)
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
            }
        })

    }

    /**
     * Opens customer service through App.gotoKefu, the same action the floating button performs.
     */
    override fun useIM() {
        //打开客服
        post(Runnable {
            App.get().gotoKefu(this);

        })
    }

    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        // Uses the compressed path when TakePhoto compressed the image and the original path
        // otherwise. A null result throws at result!!.
        var file = if (result!!.image.isCompressed) result.image.compressPath else result.image.originalPath
        recJs(file)
    }

    override fun takeFail(
        result: TResult?,
        msg: String?
    ) {
        super.takeFail(result, msg)
        // An empty path makes recJs log and return, so the page receives nothing when taking a
        // photo fails or is cancelled.
        recJs("")
    }

    override fun takeCancel() {
        super.takeCancel()
        recJs("")
    }

    /**
     * A null title is shown as an empty string. The view change runs inside post, like the
     * bridge's other UI changes.
     */
    override fun setWebTitle(title: String?) {
        post {
            val tv = findViewById<TextView>(R.id.title_id)
            tv.text = title ?: ""
        }

    }


    /**
     * Delegates to onBackPressed, so WebView history is walked first and the activity finishes
     * only when no history remains.
     */
    override fun goBack() {
        post {
            this.onBackPressed()
        }

    }

    /**
     * Opens the URL in a new EQBWebViewActivity under the "weburl" extra. A null url becomes the
     * text "null" through toString().
     */
    override fun newWebviewIntent(url: String?) {
        post {
            this!!.startActivity(
                Intent(this, EQBWebViewActivity::class.java).putExtra(
                    "weburl",
                    url.toString()
                )

            )
        }
    }



    /**
     * Only true shows the back button. false or null make it INVISIBLE, which keeps its space in
     * the layout.
     */
    override fun showBack(b: Boolean?) {
        post {
            val img = findViewById<ImageView>(R.id.back_id)
            img.visibility = if (b==true) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun customerCallback(json: String?) {
    }

    //显示分享
    override fun showShare(show:Boolean){
        // Same rule as showBack: true shows the share icon, and false hides it while keeping its
        // space.
        post {
            (findViewById<ImageView>(R.id.share_id)).visibility = if (show == true) View.VISIBLE else View.INVISIBLE
        }
    }


    /**
     * Starts the host MainActivity with NEW_INTENT_TAB_TYPE set to MainIndex.PROJECT.
     */
    override fun jumpProject() {
        //返回项目列表页
        post {
            startActivity(Intent(context, com.seltalio.host.doctor_assistant.MainActivity::class.java).putExtra(
                com.seltalio.host.doctor_assistant.MainActivity.NEW_INTENT_TAB_TYPE,
                MainIndex.PROJECT
            ))
        }

    }

    /**
     * Runs directly rather than through post. projectID!!.toInt() throws on null or non-numeric
     * input, and the value is sent as an Int extra.
     */
    override fun gotoSettledPage(projectID: String?) {
        //去入组
        var projectId = projectID!!.toInt()

        startActivity(   Intent(this, InviteInForProjectActivity::class.java)
            .putExtra("projectId",projectId))

    }


    override fun AndroidViewAction(type: Int, data: String?) {

    }

    /**
     * Requests one fresh location fix. The listener passes longitude then latitude, each
     * single-quoted, to the page's setLocation.
     */
    override fun getLocation() {
        //获取定位信息
        post {
            requestSingleFreshLocation(object :  BaseWebViewActivity.BaseWebViewListener {
                override fun getTencenLocation(longitude: String?, latitude: String?) {
                    (mWP!!.webView).loadUrl("javascript:setLocation('" + longitude + "'," + "'" + latitude + "')")
                    JSHookAop.loadUrl((mWP!!.webView), "javascript:setLocation('" + longitude + "'," + "'" + latitude + "')")
                }
            })
        }
    }

    override fun showProgress() {

    }

    override fun hideProgress() {
    }

    override fun setTitleAction(action: String?, url: String?) {
    }



    /**
     * Unlike gotoSettledPage, the project id here is forwarded as a String extra, unparsed.
     */
    override fun gotoTaxCheck(projectId: String?) {
        post {
            //去填写自己的资料
            startActivity(
                Intent(context, ROFAgreementActivity::class.java)
                    .putExtra("projectId", projectId)
            )
        }
    }

    //预留项目号
    var projectId = "23581"
    var projectionType = "6"
    //不带projection
    var  mWebUrl = ""
    var  mTitle = ""
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // The field defaults are overwritten here, and a missing extra becomes "". So with no
        // projectionType extra, the else branch below loads mWebUrl.
        projectId = intent.getStringExtra("projectId") ?: ""
        projectionType = intent.getStringExtra("projectionType") ?: ""

         //不带projection
        mWebUrl = intent.getStringExtra("mWebUrl") ?: ""
        mTitle = intent.getStringExtra("mTitle") ?: ""


        val floatBtn = findViewById<FloatButton>(R.id.float_button)
        floatBtn.setOnClickListener {
             App.get().gotoKefu(this);
             SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        // The page must be created and given its chrome client before it is added to the layout
        // and loaded below.
        mWP = SimpleWebPage(context)
        val wv = mWP!!.webView
        // Installs a chrome client for file chooser and geolocation prompts.
        wv!!.webChromeClient = object : CommonWebChromeClient() {

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Returning true takes ownership of filePathCallback. It must later be answered
                // through taskFile's denial path or doActivityResultEvent.
                uploadMessageAboveL = filePathCallback
                taskFile()
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // On grant, the origin is allowed with retain=false, so the prompt repeats on
                // later requests. On denial, only a toast is shown and callback is not invoked.
                requestPermissionLocation(object : PermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        super.onGranted(permissions, allGranted)
                        callback!!.invoke(origin, true, false)
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        super.onDenied(permissions, doNotAskAgain)
                        EToast.showToast("未授权位置权限，无法获取位置信息")
                    }
                })
            }
        }



        findViewById<LinearLayout>(R.id.root).addView(mWP)

        // Registering this activity as the listener routes the page's bridge calls into the
        // methods above. It happens before any loadUrl below, so the loaded page's calls reach it.
        val hand = mWP!!.geteWebviewHand()
        hand!!.setEyWebLister(this);

        // Steps back through WebView history when possible and otherwise closes the activity.
        findViewById<ImageView>(R.id.back_id).setOnClickListener {
            if  (mWP!!.webView!!.canGoBack()) {
                mWP!!.webView!!.goBack()
            } else {
                this.finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        val shareImg = findViewById<ImageView>(R.id.share_id)
        // Does the same as share(), but runs directly on the click instead of through post.
        shareImg.setOnClickListener {
            //给H5返回消息
            (mWP!!.webView).loadUrl("javascript:shareSuccess()")
            JSHookAop.loadUrl((mWP!!.webView), "javascript:shareSuccess()")
            val  api = HostAppApi.bulider()
            api.openShare(context!!,bean)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }

        //加载不同的项目地址
        var  baseUrl = UrlConfig.URL_WEB_ROOT + "/html/index.html?t="+System.currentTimeMillis()+"#";
        // For example, projectId "100" and projectionType "6" give "?projectId=100&projectType=6".
        // It follows a route such as "#/zoneHome", so the query sits inside the hash fragment; the
        // t parameter changes on every load.
        var paramStr = "?projectId="+projectId+"&projectType="+projectionType;
        // "5" loads survey with userId and hides the floating button. "6" loads zoneHome with
        // userId and shows it. "20" loads configure and "21" loads the v3 questionnaire. Any other
        // value loads mWebUrl as given.
        if (projectionType == "5") {
            (mWP!!.webView).loadUrl( baseUrl  + "/survey"+paramStr+"&userId="+ FinalKit.fetchString(AppConfig.USER_ID)+"&fromcode=android")
            JSHookAop.loadUrl((mWP!!.webView), baseUrl  + "/survey"+paramStr+"&userId="+ FinalKit.fetchString(AppConfig.USER_ID)+"&fromcode=android")

            floatBtn.visibility = View.GONE
        } else if (projectionType == "6") {
            (mWP!!.webView).loadUrl( baseUrl + "/zoneHome"+paramStr+"&userId="+ FinalKit.fetchString(AppConfig.USER_ID)+"&fromcode=android")
            JSHookAop.loadUrl((mWP!!.webView), baseUrl + "/zoneHome"+paramStr+"&userId="+ FinalKit.fetchString(AppConfig.USER_ID)+"&fromcode=android")


            floatBtn.visibility = View.VISIBLE
        } else if (projectionType == "20") {
            // taskId is sent as sceneId, and isPreview falls back to "0" when absent.
            var taskId = intent.getStringExtra("taskId") ?:""
            var answerId = intent.getStringExtra("answerId") ?:""
            var isPreview = intent.getStringExtra("isPreview") ?:"0"
            var  auditStatus = intent.getStringExtra("auditStatus") ?:""
            (mWP!!.webView).loadUrl( baseUrl  + "/configure"+paramStr+"&sceneId="+taskId+"&answerId="+answerId+"&isPreview="+isPreview+"&fromcode=android" + "&auditStatus="+auditStatus )
            JSHookAop.loadUrl((mWP!!.webView), baseUrl  + "/configure"+paramStr+"&sceneId="+taskId+"&answerId="+answerId+"&isPreview="+isPreview+"&fromcode=android" + "&auditStatus="+auditStatus )

            floatBtn.visibility = View.VISIBLE
        } else if (projectionType == "21") {
            //清空原来的URL
            baseUrl = UrlConfig.URL_WEB_ROOT + "/v3/index.html?t="+System.currentTimeMillis()+"#";
            var taskId = intent.getStringExtra("taskId") ?:""

            // An empty taskId opens the questionnaire home. Otherwise the detail page opens with
            // recordId set to taskId.
            if (taskId.length == 0) {
                (mWP!!.webView).loadUrl( baseUrl  + "/digital-questionnaire/home"+paramStr)
                JSHookAop.loadUrl((mWP!!.webView), baseUrl  + "/digital-questionnaire/home"+paramStr)
            }else{
                (mWP!!.webView).loadUrl( baseUrl  + "/digital-questionnaire/detail"+paramStr+"&recordId="+taskId)
                JSHookAop.loadUrl((mWP!!.webView), baseUrl  + "/digital-questionnaire/detail"+paramStr+"&recordId="+taskId)
            }

            floatBtn.visibility = View.GONE

        }else {
            // Only this branch sets the title from the intent and hides the share icon.
            floatBtn.visibility = View.GONE

            (mWP!!.webView).loadUrl(  mWebUrl)
            JSHookAop.loadUrl((mWP!!.webView),mWebUrl)

            setWebTitle(mTitle)
            showShare(false)
        }
        Log.i("webviewUrl:",mWP!!.webView!!.getUrl().toString())


    }

    /**
     * With history, the back key goes back one page and is consumed. Without history, the activity
     * finishes and false is returned; every other key also returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //重点是在这里处理WebView的后退事件
            if (mWP!!.webView!!.canGoBack()==true) {
                mWP!!.webView!!.goBack()
                return true
            }else {
                this.finish()
            }
        }
        return false
    }

    /**
     * Same history-first rule as the back key and the title-bar button.
     */
    override fun onBackPressed() {
        if (mWP!!.webView!!.canGoBack()) {
            mWP!!.webView!!.goBack()
            return
        }
        this.finish()
    }

    /**
     * Starts the host MainActivity, then posts an XmmUpdataEvent on the event bus.
     */
    override fun goTabBarController() {

            post {
                //回到首页
                startActivity(Intent(context, com.seltalio.host.doctor_assistant.MainActivity::class.java))
                //发送首页Home的消息
                EventBusUtil.getEventBusUtil().post(XmmUpdataEvent())
            }
    }





    /**
     * Null until doCreateEvent assigns it.
     */
    var mWP: SimpleWebPage? = null

    /**
     * Reads the file as Base64 through FileUtil and passes it single-quoted to the page's
     * getBase64PhotoByNative. An empty path is logged and sends nothing.
     */
    fun recJs(file: String) {
        if (file.length == 0) {
            ELog.d("File 为空")
            return
        }
        //给H5返回消息
        (mWP!!.webView).loadUrl("javascript:getBase64PhotoByNative('" + FileUtil.fileToBase64(file)+ "')")
        JSHookAop.loadUrl((mWP!!.webView), "javascript:getBase64PhotoByNative('" + FileUtil.fileToBase64(file)+ "')")
    }


    /**
     * Each path answers a waiting callback at most once and clears it. For the pick-file code it
     * returns early when nothing waits. For other codes, or on any exception, a pending callback
     * receives null.
     */
    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        try {
            if (requestCode == REQUEST_CODE_PICK_FILE) {
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return
                }
                var result: Uri? = null
                // result is only used by the single-URI uploadMessage path, and stays null unless
                // resultCode is RESULT_OK with data.
                if (data != null && resultCode == RESULT_OK) {
                    result = data.data
                }
                // The array callback takes precedence and is handled by onActivityResultAboveL.
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data!!)
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(result)
                    uploadMessage = null
                }
            } else {
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                } else if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                    uploadMessageAboveL = null
                }
            }
        } catch (e: Exception) {
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(null)
                uploadMessage = null
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL!!.onReceiveValue(null)
                uploadMessageAboveL = null
            }
        }

    }

    /**
     * Acts only for the pick-file code with RESULT_OK and a non-null intent. Two items in clipData
     * with a null dataString give a two-URI array. A non-null dataString replaces any clip list
     * with a single parsed URI.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_CODE_PICK_FILE && uploadMessageAboveL != null && resultCode == RESULT_OK && intent != null) {
            var results: Array<Uri>? = null
            //获取选择的文件
            val dataString = intent.dataString
            val clipData: ClipData? = intent.clipData
            if (clipData != null) {
                results = Array(clipData.itemCount) { i ->
                    clipData.getItemAt(i).uri
                }
            }
            if (dataString != null) results =
                arrayOf(Uri.parse(dataString))
            uploadMessageAboveL!!.onReceiveValue(results)
            uploadMessageAboveL = null
        }
    }


}
