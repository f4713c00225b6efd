/*
 * Hosts a configurable task page in a web view, builds its start URL from intent extras, and
 * carries out the native requests the page makes. doCreateEvent creates the SimpleWebPage,
 * installs a chrome client for file choosing and geolocation, registers this activity as the
 * page's listener, and loads a route chosen by TYPE. Page callbacks that touch views go through
 * post or through myHandler messages 1 to 3. Photo results are sent back to the page as base64 by
 * recJs. File chooser results are delivered to the ValueCallback kept in uploadMessageAboveL or
 * uploadMessage, which is answered once and then cleared.
 */
package com.seltalio.plugin.configurable.task_info

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.MainActivity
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
import com.seltalio.plugin.web.BaseWebViewActivity
import com.seltalio.plugin.web.common.CommonWebChromeClient
import com.seltalio.plugin.web.common.EWebviewHand
import com.seltalio.plugin.web.views.SimpleWebPage
import com.evribex.app.config.AppConfig

import java.util.LinkedHashMap

import org.devio.takephoto.model.TResult

class TaskDetailsActivity : BaseWebViewActivity(), EWebviewHand.EyWebLister {
    override fun getLayoutId(): Int? {
        return R.layout.activity_task_details
    }

    // 是h5上传文件用的参数
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Holds the callback the web view passed to onShowFileChooser until a picked file, a denial or
     * a failure answers it; it is cleared after use.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    private var projectId = "5110"

    private var projectionType = "20"

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        // A missing extra becomes an empty string, which replaces the field's default and is later
        // dropped from the query.
        projectId = intent.getStringExtra("projectId") ?: ""
        projectionType = intent.getStringExtra("projectionType") ?: ""

        mWP = SimpleWebPage(getContext())
        mWP!!.webView.webChromeClient = object : CommonWebChromeClient() {
            // Returning true tells the web view that the app handles the chooser and will answer
            // through filePathCallback.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                // 展开文件浏览器打开文件
                uploadMessageAboveL = filePathCallback
                taskFile()
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                requestPermissionLocation(object : PermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        super.onGranted(permissions, allGranted)
                        // Grants the origin location access without retaining the decision, so the
                        // next request prompts again.
                        callback!!.invoke(origin, true, false) // 允许访问地理位置
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        super.onDenied(permissions, doNotAskAgain)
                        EToast.showToast("未授权位置权限，无法获取位置信息")
                    }
                })
            }
        }
        // The page is added to the layout's root container; every later mWP!! call depends on this
        // setup having run.
        findViewById<LinearLayout>(R.id.root).addView(mWP)
        val eyWebHand = mWP!!.geteWebviewHand()
        eyWebHand!!.setEyWebLister(this)
        findViewById<View>(R.id.btn_back).setOnClickListener {
            if (mWP!!.webView.canGoBack()) {
                mWP!!.webView.goBack()
            } else finish()
        }

        // The timestamp keeps each load's URL distinct, and everything after '#' is the page
        // route, e.g. root/html/index.html?t=1700#/configure?projectId=7.
        val baseUrl = "${UrlConfig.URL_WEB_ROOT}/html/index.html?t=${System.currentTimeMillis()}#"
        val sceneId = intent.getStringExtra("sceneId") ?: ""
        val answerId = intent.getStringExtra("answerId") ?: ""
        val isPreview = intent.getStringExtra("isPreview") ?: "0"
        val isRepeat = intent.getStringExtra("isRepeat") ?: ""
        val auditStatus = intent.getStringExtra("auditStatus") ?: ""
        val osVer: String = FinalKit.fetchString(AppConfig.APPVERSION, "")
        val TYPE: Int = intent.getIntExtra("TYPE", 0)
        var targetType = intent.getStringExtra("targetType") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val canAddclient = intent.getStringExtra("canAddclient") ?: ""
        val taskCode = intent.getStringExtra("taskCode") ?: ""
        val departmentId: Int = intent.getIntExtra("departmentId", 0)
        val departmentName = intent.getStringExtra("departmentName") ?: ""
        val firstDepartmentId: Int = intent.getIntExtra("firstDepartmentId", 0)
        val firstDepartmentName = intent.getStringExtra("firstDepartmentName") ?: ""
        val map: MutableMap<String, String> = LinkedHashMap()
        map["projectId"] = this.projectId
        map["projectType"] = this.projectionType
        map["sceneId"] = sceneId
        map["answerId"] = answerId
        map["isPreview"] = isPreview
        map["isRepeat"] = isRepeat
        map["auditStatus"] = auditStatus
        map["fromcode"] = "android"
        map["AppVersion"] = osVer
        map["scene"] = "20"
        map["targetType"] = targetType
        map["title"] = title
        map["taskCode"] = taskCode
        map["canAddclient"] = canAddclient
        // The department fields are sent only for targetType "14"; an absent int extra becomes
        // "0", which is non-empty and so is kept.
        if ("14" == targetType) {
            map["departmentId"] = departmentId.toString()
            map["departmentName"] = departmentName
            map["firstDepartmentId"] = firstDepartmentId.toString()
            map["firstDepartmentName"] = firstDepartmentName
        }

        // Joins non-empty values in insertion order, the first with '?' and the rest with '&',
        // without URL encoding. Example: projectId "7", projectType "" and sceneId "3" give
        // "?projectId=7&sceneId=3". Because fromcode and scene are always set, the string is never
        // empty.
        var params = ""
        var isFristTo = true
        for ((key, value) in map.entries) {
            if (value != null && !value.isEmpty()) {
                if (isFristTo) {
                    params += "?$key=$value"
                    isFristTo = false
                } else params += "&$key=$value"
            }
        }
        // TYPE 0 and 2 both open the configure route, 1 opens clientList, and any other value
        // loads nothing and only shows a toast.
        when (TYPE) {
            0 ->
                mWP!!.webView.loadUrl(baseUrl + "/configure" + params)
            1 ->
                mWP!!.webView.loadUrl(baseUrl + "/clientList" + params)
            2 ->
                mWP!!.webView.loadUrl(baseUrl + "/configure" + params)
            else -> EToast.showToast("方法类型出现错误")
        }
    }

    override fun AndroidViewAction(type: Int, data: String?) {

    }

    /**
     * 设置头部导航是否显示返回按钮
     *
     * @param btnBackStatus 是否显示
     */
    override fun showBack(btnBackStatus: Boolean?) {
        // Message 3 is handled by myHandler, which casts obj to Boolean, so btnBackStatus must be
        // non-null.
        val message = Message()
        message.what = 3
        message.obj = btnBackStatus
        myHandler.sendMessage(message)
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    override fun setWebTitle(title: String?) {
        // Message 2 sets the title text; a null title is shown as an empty string.
        val message = Message()
        message.what = 2
        message.obj = title
        myHandler.sendMessage(message)
    }

    /**
     * Assigned in doCreateEvent and read with !! elsewhere, so these methods assume creation has
     * finished.
     */
    var mWP: SimpleWebPage? = null

    /**
     * 返回到tabbar的第一个item
     */
    override fun goTabBarController() {
        // Opens the main screen and posts an update event for other listeners to react to.
        post {
            startActivity(Intent(getContext(), MainActivity::class.java))
            EventBusUtil.getEventBusUtil().post(XmmUpdataEvent())
        }
    }

    override fun share() {
    }

    override fun showShare(isShow: Boolean) {
    }

    override fun customerCallback(json: String?) {
    }

    override fun initData(json: String?) {
    }

    /**
     * 要求跳转 titleaction
     */
    override fun setTitleAction(action: String?, text: String?) {
    }

    /**
     * 拍照
     */
    override fun camera() {
        requestPermission(Manifest.permission.CAMERA, object : PermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                super.onGranted(permissions, allGranted)
                // imageCropUri is the capture target; the result arrives in takeSuccess, takeFail
                // or takeCancel.
                getTakePhoto().onPickFromCapture(imageCropUri)
            }
        })
    }

    /**
     * 从相册选择
     */
    override fun taskPhoto() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                super.onGranted(permissions, allGranted)
                getTakePhoto().onPickFromGallery()
            }
        })

    }

    /**
     * 选择附件
     */
    override fun taskFile() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                super.onGranted(permissions, allGranted)
                // Runs only after the storage permission is granted; the result comes back to
                // doActivityResultEvent under REQUEST_CODE_PICK_FILE.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*" // 可以根据需要设置文件类型
                val chooserIntent = Intent.createChooser(intent, "选择文件")
                startActivityForResult(chooserIntent, REQUEST_CODE_PICK_FILE)
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                super.onDenied(permissions, doNotAskAgain)
                // A denial answers any pending chooser callback with null, so the page is not left
                // waiting.
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
            }
        })
    }

    /**
     * 在线客服
     */
    override fun useIM() {
        App.get().gotoKefu(this)
    }

    /**
     * 从相册拍照成功回调
     */
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        var file: String
        // Prefers the compressed image path when compression was applied, otherwise the original
        // path.
        file = if (result!!.image.isCompressed) {
            result.image.compressPath
        } else {
            result.image.originalPath
        }
        recJs(file)
    }

    /**
     * 从相册拍照失败时回调
     */
    override fun takeFail(result: TResult?, msg: String?) {
        super.takeFail(result, msg)
        // An empty path makes recJs log and return, so failures and cancels send nothing to the
        // page.
        recJs("")
    }

    /**
     * 取消从相册拍照时回调
     */
    override fun takeCancel() {
        super.takeCancel()
        recJs("")
    }

    /**
     * 退出界面
     */
    override fun goBack() {
        //取消方法 关闭
        val message = Message()
        // Message 1 makes myHandler call onBackPressed, which steps back in web history before
        // closing.
        message.what = 1
        myHandler.sendMessage(message)
    }

    /**
     * 注册入驻
     *
     * @param projectID
     */
    override fun gotoSettledPage(projectID: String?) {
        // The id is parsed to an Int before being passed on, so it must be a non-null numeric
        // string.
        val projectId = projectID!!.toInt()
        startActivity(Intent(this, InviteInForProjectActivity::class.java).putExtra("projectId", projectId))
    }

    /**
     * 可自检报告
     */
    override fun gotoTaxCheck(projectId: String?) {
        post {
            startActivity(Intent(getContext(), ROFAgreementActivity::class.java).putExtra("projectId", projectId))
        }
    }

    /**
     * Messages are handled on the thread that created the activity, where view updates are
     * allowed: 1 goes back, 2 sets the title, 3 shows or hides the back button.
     */
    var myHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 ->
                    //退出方法
                    onBackPressed()
                2 ->                     //改变标题
                    findViewById<TextView>(R.id.title_id).text = (msg.obj ?: "").toString()
                3 ->
                    //是否返回
                    findViewById<ImageView>(R.id.btn_back).visibility = if (msg.obj as Boolean) View.VISIBLE else View.INVISIBLE
            }
            super.handleMessage(msg)
        }
    }

    /**
     * 跳转项目管理
     */
    override fun jumpProject() {
        post {
            startActivity(Intent(getContext(), MainActivity::class.java).putExtra(MainActivity.NEW_INTENT_TAB_TYPE, MainIndex.PROJECT))
        }
    }

    /**
     * 获取位置
     */
    override fun getLocation() {
        post {
            requestSingleFreshLocation(object : BaseWebViewActivity.BaseWebViewListener {
                override fun getTencenLocation(longitude: String?, latitude: String?) {
                    // Passes longitude first and latitude second, each quoted as a JavaScript
                    // string.
                    mWP!!.webView.loadUrl("javascript:setLocation('$longitude','$latitude')")
                }
            })
        }
    }

    /**
     * 显示进度框
     */
    override fun showProgress() {
        post { showProgressDialog() }
    }

    /**
     * 关闭进度框
     */
    override fun hideProgress() {
        post { closeProgressDialog() }
    }

    /**
     * 新建webview
     */
    override fun newWebviewIntent(url: String?) {
        // Calling toString on a null url gives the text "null" as the extra.
        post { startActivity(Intent(this, EQBWebViewActivity::class.java).putExtra("weburl", url.toString())) }
    }

    /**
     * 把图片以base64交给h5
     *
     * @param file 图片的路径
     */
    fun recJs(file: String) {
        if (file.isEmpty()) {
            ELog.d("File 为空")
            return
        }
        // The base64 text is placed inside single quotes in the JavaScript call, so the page
        // receives it as a string argument.
        val encodeBase64 = FileUtil.fileToBase64(file)
        mWP!!.webView.loadUrl("javascript:getBase64PhotoByNative('$encodeBase64')")
    }


    /**
     * Also used by the back button and message 1, so web history is stepped back before the
     * activity finishes.
     */
    override fun onBackPressed() {
        if (mWP!!.webView.canGoBack()) {
            mWP!!.webView.goBack()
        } else finish()
    }

    /**
     * 处理h5文件上传
     *
     * @param requestCode 请求default:REQUEST_CODE_PICK_FILE
     * @param resultCode  resultCode == RESULT_OK
     * @param data
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent) {
        // Ignores other request codes, and also returns when no multi-file callback is pending.
        if (requestCode != REQUEST_CODE_PICK_FILE || uploadMessageAboveL == null) {
            return
        }
        if (resultCode == RESULT_OK) {
            val dataString = data.dataString
            val clipData = data.clipData
            var results: Array<Uri>? = null
            if (clipData != null) {
                // With several selected items, each clip item's URI becomes one array entry.
                results = Array(clipData.itemCount) { i ->
                    val item = clipData.getItemAt(i)
                    item.uri
                }
            }
            if (dataString != null) results = arrayOf(Uri.parse(dataString))
            uploadMessageAboveL!!.onReceiveValue(results)
            uploadMessageAboveL = null
        }
    }

    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        try {
            if (requestCode == REQUEST_CODE_PICK_FILE) {
                // When neither callback is pending, the result does not belong to the page and is
                // ignored.
                if (null == uploadMessage && null == uploadMessageAboveL) {
                    return
                }
                var result: Uri? = null
                // result is used only by the single-URI callback; the array callback reads data
                // itself.
                if (data != null && resultCode == RESULT_OK) result = data.data
                if (uploadMessageAboveL != null) {
                    // A null data intent makes the !! throw, and the catch block then answers the
                    // pending callback with null.
                    onActivityResultAboveL(requestCode, resultCode, data!!)
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(result)
                    uploadMessage = null
                }
            } else {
                // A result for another request code cancels any pending chooser callback with
                // null.
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                } else if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                    uploadMessageAboveL = null
                }
            }
        } catch (e: Exception) {
            // Any exception still answers and clears a pending callback, so the page gets a reply.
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
     * Request code that ties the file picker launched in taskFile to its result.
     */
    private val REQUEST_CODE_PICK_FILE = 203

}
