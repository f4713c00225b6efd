/*
 * Lets the user resubmit the front and back photos of an identity card and then send both for
 * registration. Tapping an image view records the side in isZheng and opens a chooser for the
 * gallery or the camera. The photo taken arrives in takeSuccess and is uploaded. The returned URL
 * is stored in zhengUrl or fanUrl and shown in that image view. The confirm button posts both URLs
 * with the project id to the register-notify endpoint; on success it posts a RuzhuEvent and
 * closes. isZheng must be set before imgSelect, because it decides which URL the next upload
 * fills.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EasePhotoActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.RuzhuEvent
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.uploadImage.LoadImageBean
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.dialog.RxDialogChooseImage
import com.yanzhenjie.kalle.FileBinary
import com.yanzhenjie.kalle.FormBody
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.io.File
import org.devio.takephoto.model.TResult

class GtzrrFanActivityDialog : EasePhotoActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_gtzrr_fan_dialog
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // The left button closes the dialog without submitting anything.
        findViewById<AppCompatTextView>(R.id.tv_left).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_rit).setOnClickListener {
            upData()
        }
        findViewById<AppCompatTextView>(R.id.tv_content).text = "您开通个体工商户的身份证照片未通过，请重新提交。"
        // Shows a preset image for each side with corners rounded by 20, until a successful upload
        // loads the returned URL into the same view.
        Glide.with(context!!).load("https://cdn.host.example/WEB/XCX/img/ident-front.png") // 图片地址
            .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))//设置圆角
            .into(findViewById<AppCompatImageView>(R.id.iv_img_z))
        Glide.with(context!!).load("https://cdn.host.example/WEB/XCX/img/ident-back.png") // 图片地址
            .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))//设置圆角
            .into(findViewById<AppCompatImageView>(R.id.iv_img_f))
        findViewById<AppCompatImageView>(R.id.iv_img_z).setOnClickListener {
            // Setting the side before opening the chooser lets the upload started from this pick
            // fill the front URL.
            isZheng = true
            imgSelect()
        }
        findViewById<AppCompatImageView>(R.id.iv_img_f).setOnClickListener {
            isZheng = false
            imgSelect()
        }
    }

    private fun imgSelect() {
        // MAN opens the gallery and WOMAN opens the camera; any other value closes the chooser
        // without picking.
        RxDialogChooseImage(this, RxDialogChooseImage.LayoutType.TITLE) { value_type ->
            if (value_type == RxDialogChooseImage.ValueType.MAN) {
                //相册
                taskPhoto()
            } else if (value_type == RxDialogChooseImage.ValueType.WOMAN) {
                //照相
                camera()
            }
        }.show()
    }

    //打开照相机
    fun camera() {
        // When checkGalleryPermission returns false, the capture is not started and no upload
        // follows.
        if (checkGalleryPermission()) {
            // The camera writes its picture to the URI from getImageCropUri, and the result comes
            // back through takeSuccess.
            getTakePhoto().onPickFromCapture(getImageCropUri())
        }
    }

    //打开选择图片
    fun taskPhoto() {
        if (checkGalleryPermission()) {
            getTakePhoto().onPickFromGallery()
        }
    }

    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        // Uses the compressed file when the picker compressed the image, otherwise the original
        // path; result is asserted non-null.
        val path = if (result!!.image.isCompressed)
            result.image.compressPath
        else result.image.originalPath
        val fileBitmap = File(path)
        uploadImage(fileBitmap)
    }

    override fun takeFail(result: TResult?, msg: String?) {
        super.takeFail(result, msg)
    }

    fun uploadImage(file: File?) {
        // File.length returns 0 for a missing file, so a path that does not exist is rejected here
        // as well as an empty one.
        if (file == null || file.length() <= 0) {
            EToast.showToast("无效的文件")
            return
        }
        // 52428800 bytes is 50 × 1024 × 1024; a file of exactly that size passes, and one byte
        // more is rejected.
        if (file.length() > 52428800L) {
            EToast.showToast("文件大小不能超过50M")
            return
        }
        val zheng = isZheng
        val binary = FileBinary(file)
        // The image is sent as one multipart field named "file".
        val body = FormBody.newBuilder()
            .binary("file", binary)
            .build()

        Kalle.post(UrlConfig.upImage)
            .body(body)
            .perform(object : SimpleCallback<LoadImageBean>() {
                override fun onResponse(response: SimpleResponse<LoadImageBean, String>?) {
                    if (response!!.isSucceed) {
                        // The side is the one tapped before this upload began, so a later tap does
                        // not redirect it. A single upload fills only the front or only the back URL.
                        if (zheng) {
                            // Missing data becomes an empty string, which upData treats as not yet
                            // uploaded.
                            zhengUrl = response.succeed()?.data ?: ""
                            Glide.with(context!!).load(zhengUrl) // 图片地址
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))//设置圆角
                                .into(findViewById<AppCompatImageView>(R.id.iv_img_z))
                        } else {
                            fanUrl = response.succeed().data ?: ""
                            Glide.with(context!!).load(fanUrl) // 图片地址
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))//设置圆角
                                .into(findViewById<AppCompatImageView>(R.id.iv_img_f))
                        }
                    } else {
                        // On failure the server message is shown and the stored URL for that side
                        // stays as it was.
                        EToast.showToast(response.failed())
                    }
                }
            })


    }

    /**
     * Starts on the front side; both URLs stay empty until their uploads succeed.
     */
    var isZheng = true
    var zhengUrl = ""
    var fanUrl = ""

    fun upData() {
        // The toast shows when either URL is empty, so both sides must be uploaded before
        // submitting.
        if (zhengUrl.isEmpty() || fanUrl.isEmpty()) {
            EToast.showToast("请重新拍摄身份证并提交")
            return
        }
        // The project id comes from the app-wide blockMap under "id"; if absent, Kotlin's toString
        // sends the text "null".
        val id = App.get().blockMap["id"]
        Kalle.post(UrlConfig.notifyRegister) // 请求接口。
            .param("projectId", id.toString()) // 添加参数。
            .param("idCardFrontUrl", zhengUrl) // 添加参数。
            .param("idCardBackUrl", fanUrl) // 添加参数。
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                    // On failure no message is shown and the dialog stays open, so the user can
                    // submit again.
                    if (response!!.isSucceed) {
                        // The event is posted before finish so its listeners learn the
                        // resubmission succeeded.
                        EventBusUtil.getEventBusUtil().post(RuzhuEvent())
                        finish()
                    }
                }

                override fun onStart() {
                    super.onStart()
                    // The progress dialog covers the whole request and is closed in onEnd.
                    showProgressDialog()
                }

                override fun onEnd() {
                    closeProgressDialog()
                    super.onEnd()
                }
            })

    }

    override fun doStatusBarInit() {
        // No status bar styling for this dialog.
    }

    override fun onBackPressed() {
        // Back navigation is disabled for this dialog.
    }
}
