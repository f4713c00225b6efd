/*
 * Hosts Flutter Boost pages, passes them stored user settings as URL params, and serves their
 * requests to capture a photo, pick an image or pick any file. The pick methods store watermark,
 * projectId and sceneImages before launching takePhoto. takeSuccess then uses those stored fields
 * to choose one of three upload endpoints. Files from the system chooser come back through
 * onActivityResult and go to uploadImage with their display name. Each successful upload hands the
 * response data to pushFlutterImageUrl, and the listener removers gathered in onCreate are passed
 * to clearEventListener in onDestroy.
 */
package com.seltalio.plugin.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.documentfile.provider.DocumentFile
import com.alibaba.fastjson.JSONObject
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.uploadImage.LoadImageBean
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.flutter.base.SFBaseActivity
import com.seltalio.plugin.flutter.bridge.IFlutterBridge
import com.seltalio.plugin.flutter.bridge.INativeBridge
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.ListenerRemover
import com.yanzhenjie.kalle.FileBinary
import com.yanzhenjie.kalle.FormBody
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import java.io.File
import org.devio.takephoto.model.TResult

class SFlutterActivity : SFBaseActivity(), IFlutterBridge, INativeBridge {

    private val TAG = "SFlutterActivity:"

    private lateinit var instant: FlutterBoost
    /**
     * Request code for the file chooser; onActivityResult acts only on results carrying this
     * value.
     */
    val REQUEST_CODE_PICK_FILE = 20003

    private var mContext: Context? = null
    /**
     * watermark, projectId and sceneImages are written by the pick methods and read later in
     * takeSuccess and uploadImageQC. Each new pick overwrites them, so the latest pick's values
     * apply.
     */
    var watermark = false

    /**
     * Replaced in onCreate by the list from initEventListener and handed to clearEventListener in
     * onDestroy.
     */
    var removers: MutableList<ListenerRemover> = mutableListOf()

    var projectId = ""
    var sceneImages = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // The upload callbacks read instant. Reading this lateinit field before onCreate assigns
        // it would throw.
        instant = FlutterBoost.instance()

        //添加监听
        removers = initEventListener(instant)
    }

    /**
     * 销毁移除监听器
     */
    override fun onDestroy() {
        //销毁移除监听器
        clearEventListener(removers)
        super.onDestroy()
    }

    /**
     * Adds stored settings to the superclass params, with "" as the default for each missing
     * value, and always sets isHead to true.
     */
    override fun getUrlParams(): MutableMap<String, Any> {
        val params = super.getUrlParams()
        // Any exception is swallowed, so params is returned with whatever keys were set before the
        // failure.
        try {
            params["name"] = FinalKit.fetchString(AppConfig.USER_NAME, "")
            params["part"] = FinalKit.fetchString(AppConfig.PART, "")
            params["hostUrl"] = FinalKit.fetchString(AppConfig.HOST,"")
            params["webHostUrl"] = FinalKit.fetchString(AppConfig.WEB_HOST,"")
            params["userId"] = FinalKit.fetchString(AppConfig.USER_ID,"")
            params["phone"] = FinalKit.fetchString(AppConfig.PHONE,"")
            params["appVersion"] = FinalKit.fetchString(AppConfig.APPVERSION,"")
            params["token"] = FinalKit.fetchString(AppConfig.TOKEN,"")
            params["isHead"] = true

            // Only the logged copy leaves out token; the returned map still contains it.
            ELog.d(TAG,"Params:\n"+JSONObject.toJSONString(params.filterKeys { it != "token" })+"\n")
        } catch (e: Exception) {
        }
        return params
    }

    override fun pickFromCapture(watermark: Boolean, projectId: String, sceneImages: String) {
        super.pickFromCapture(watermark, projectId,sceneImages)
        // The fields change only when checkGalleryPermission returns true, so a failed check keeps
        // the previous pick's values.
        if (checkGalleryPermission()) {
            this.watermark = watermark
            this.projectId = projectId
            this.sceneImages = sceneImages
            takePhoto.onPickFromCapture(imageCropUri)
        }
    }

    override fun pickFromGallery(watermark: Boolean, projectId: String, sceneImages: String) {
        super.pickFromGallery(watermark, projectId,sceneImages)
        if (checkGalleryPermission()) {
            this.watermark = watermark
            this.projectId = projectId
            this.sceneImages = sceneImages
            takePhoto.onPickFromGallery()
        }
    }

    override fun taskFile() {
        if (checkGalleryPermission()) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // 设置文件类型，例如选择所有类型的文件
            intent.type = "*/*"

            // 选择文件后将结果返回给您的应用程序
            // 可以使用startActivityForResult来接收结果
            startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_PICK_FILE)
        }
    }

    override fun takeSuccess(result: TResult?){
        super.takeSuccess(result)
        // Uses the compressed path when the image was compressed, otherwise the original path. A
        // null result throws here.
        val file = File(if (result!!.image.isCompressed) result.image.compressPath else result.image.originalPath)
        // Watermark is checked first. For example, watermark=true with projectId="p1" uses the
        // watermark endpoint. watermark=false with "p1" uses uploadImageQC. watermark=false with
        // "" calls uploadImage with an empty file name.
        if (watermark) {
            uploadImageWatermark(file)
        } else {
            if(projectId.isNotEmpty()){
                uploadImageQC(file)
            }else{
                uploadImage(file, "")
            }
        }

    }

    // 处理选择文件的结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Any other request code, a cancel, or null data falls through to super only.
            if (requestCode == REQUEST_CODE_PICK_FILE && resultCode == Activity.RESULT_OK && data != null) {
                val single = data.data
                // If this returns null, uploadImage shows the invalid-file toast instead of
                // posting.
                val file = uriToFileApiQ(single, this)
                var exName = ""
                // The display-name lookup has its own try, so a failure leaves exName empty and
                // the upload still runs.
                try {
                    if(single!=null){
                        val document = DocumentFile.fromSingleUri(this, single)
                        if(document!=null && document.name!=null){
                            exName = document.name!!
                        }
                    }
                } catch (e: Exception) {
                }
                uploadImage(file, exName)
            }
        } catch (e: Exception) {
        }

    }


    fun uploadImage(file: File?,fileName:String) {
        // File.length() is 0 for a missing file, so both nonexistent and empty files are rejected
        // here.
        if (file==null || file.length() <= 0) {
            EToast.showToast("无效的文件")
            return
        }
        //知判断文件大小不要超过50M
        if(file.length()>50*1024*1024){
            EToast.showToast("文件大小不能超过50M")
            return
        }
        var binary = FileBinary(file)

        //添加FileBinary:
        val body = FormBody.newBuilder()
            .binary("file", binary)
            .build()
        // Posts the file as multipart field "file". On success, the response data (or "" when it
        // is null) and fileName are passed on.
        Kalle.post(UrlConfig.IMAGE)
            .body(body)
            .perform(object : SimpleCallback<LoadImageBean>() {
                override fun onResponse(response: SimpleResponse<LoadImageBean, String>?) {
                    // A null response throws here. On failure, the server's failure message is
                    // shown as a toast.
                    if (response!!.isSucceed) {
                        pushFlutterImageUrl(instant, response.succeed()?.data ?: "", fileName)
                    } else {
                        EToast.showToast(response.failed())
                    }
                }
            })
    }

    /**
     * Posts to the watermark endpoint without uploadImage's empty or size checks and always passes
     * an empty file name.
     */
    fun uploadImageWatermark(file: File?) {
        if (file==null) {
            return
        }
        var binary = FileBinary(file)

        //添加FileBinary:
        val body = FormBody.newBuilder()
            .binary("file", binary)
            .build()
        Kalle.post(UrlConfig.IMAGE_Watermark)
            .body(body)
            .perform(object : SimpleCallback<LoadImageBean>() {
                override fun onResponse(response: SimpleResponse<LoadImageBean, String>?) {
                    if (response!!.isSucceed) {
                        pushFlutterImageUrl(instant, response.succeed()?.data ?: "","")
                    } else {
                        EToast.showToast(response.failed())
                    }
                }
            })
    }
    /**
     * Sends projectId, sceneImgs and watermark as 1 or 0 from the stored fields. When reached from
     * takeSuccess, watermark is false, so 0 is sent.
     */
    fun uploadImageQC(file: File?) {
        if (file==null) {
            return
        }
        var binary = FileBinary(file)

        //添加FileBinary:
        val body = FormBody.newBuilder()
            .binary("file", binary)
            .param("projectId", projectId)
            .param("sceneImgs", sceneImages)
            .param("watermark",if(watermark) 1 else 0)
            .build()
        Kalle.post(UrlConfig.SCENE_IMAGE)
            .body(body)
            .perform(object : SimpleCallback<LoadImageBean>() {
                override fun onResponse(response: SimpleResponse<LoadImageBean, String>?) {
                    if (response!!.isSucceed) {
                        pushFlutterImageUrl(instant, response.succeed()?.data ?: "","")
                    } else {
                        EToast.showToast(response.failed())
                    }
                }
            })
    }


}
