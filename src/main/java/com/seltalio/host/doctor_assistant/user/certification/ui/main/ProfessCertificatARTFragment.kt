/*
 * Collects the zheng and fan images of a practice certificate: it shows two sample images, lets
 * the user pick or capture a picture for either side, uploads it and displays the returned URL. A
 * tap on a content image calls showUpload, which records the target side in Zheng and opens the
 * chooser dialog. After the storage permission is granted, takePhoto delivers the result to
 * takeSuccess, which calls putImage. The upload response fills urlZheng or urlFan, which
 * newInstance may already have prefilled. The bottom button hands both URLs to the callback only
 * when neither is empty.
 */
package com.seltalio.host.doctor_assistant.user.certification.ui.main

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.EasePhotoFragment
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity
import com.seltalio.host.doctor_assistant.model.uploadImage.LoadImageBean
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor
import com.seltalio.host.doctor_assistant.permission.PermissionNameConvert
import com.seltalio.host.doctor_assistant.user.certification.ui.callback.ProfessCertificatCallback
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.dialog.RxDialogChooseImage
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.yanzhenjie.kalle.FileBinary
import com.yanzhenjie.kalle.FormBody
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

import java.io.File

import org.devio.takephoto.model.TResult

/**
 * 执业证书
 */
class ProfessCertificatARTFragment : EasePhotoFragment() {

    private var source: Int = 0

    /**
     * Set by newInstance. The bottom button uses it to pass on both URLs.
     */
    private var callback: ProfessCertificatCallback? = null

    private var rulsData: AuthDetailEntity.Data?=null

    var tv_btoom: TextView? = null
    var iv_content_fan: AppCompatImageView? = null
    var iv_demo_fan: AppCompatImageView? = null
    var iv_content_zheng: AppCompatImageView? = null
    var iv_demo_zheng: AppCompatImageView? = null

    /**
     * Remote URL of the zheng image. An empty value means it has not been supplied yet, and the
     * bottom button will not advance. newInstance prefills it from rulsData, and each successful
     * zheng upload replaces it.
     */
    var urlZheng = ""
    /**
     * Remote URL of the fan image. It follows the same rules as urlZheng, but for fan uploads.
     */
    var urlFan = ""
    /**
     * Records which side the current pick targets; each upload captures it when it starts.
     */
    var Zheng = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_profess_certificat_art
    }

    /**
     * Views are bound, and listeners attached, only when the base class supplies a non-null view.
     */
    override fun doCreateEvent(view: View?, saveInstanceState: Bundle?) {
        super.doCreateEvent(view, saveInstanceState)

        if (view != null) {
            initView(view)
        }
    }
    fun initView(view: View) {
        with(view) {
            tv_btoom = findViewById(R.id.tv_btoom)
            iv_content_fan = findViewById(R.id.iv_content_fan)
            iv_demo_fan = findViewById(R.id.iv_demo_fan)
            iv_content_zheng = findViewById(R.id.iv_content_zheng)
            iv_demo_zheng = findViewById(R.id.iv_demo_zheng)

            this@ProfessCertificatARTFragment.context?.let {
                // Both sample images and any existing uploads use the same 40-pixel rounded-corner
                // transform.
                var requestOptions = RequestOptions.bitmapTransform(RoundedCorners(40))
                Glide.with(it)
                    .load(AppConfig.youpyComment + "/rz_demo_fan.jpg")
                    .placeholder(R.color.white)
                    .error(R.color.transparent)
                    .apply(requestOptions)
                    .into(iv_demo_fan!!)

                Glide.with(it)
                    .load(AppConfig.youpyComment + "/rz_demo_zheng.jpg")
                    .placeholder(R.color.white)
                    .error(R.color.transparent)
                    .apply(requestOptions)
                    .into(iv_demo_zheng!!)

                // Shows a URL that is already known, for example one prefilled from rulsData, so
                // the user does not have to upload that side again.
                if (urlZheng.length>0) {
                    Glide.with(it)
                        .load(urlZheng)
                        .placeholder(R.color.white)
                        .error(R.color.transparent)
                        .apply(requestOptions)
                        .into(iv_content_zheng!!)
                }

                if (urlFan.length>0) {
                    Glide.with(it)
                        .load(urlFan)
                        .placeholder(R.color.white)
                        .error(R.color.transparent)
                        .apply(requestOptions)
                        .into(iv_content_fan!!)
                }

            }
            // A tap on the fan image targets the fan side (false). A tap on the zheng image
            // targets the zheng side (true).
            iv_content_fan!!.setOnClickListener {
                showUpload(false)
            }

            iv_content_zheng!!.setOnClickListener {
                showUpload(true)
            }

            // Both sides are required. The zheng check runs first, so if both are missing the
            // toast appears once and the handler returns.
            tv_btoom!!.setOnClickListener {
                if (urlZheng.isEmpty()) {
                    EToast.showToast("请完善信息")
                    return@setOnClickListener
                }

                if (urlFan.isEmpty()) {
                    EToast.showToast("请完善信息")
                    return@setOnClickListener
                }

                callback!!.gotoARTNext(urlZheng,urlFan)
            }
        }

    }

    /**
     * Zheng must be set before the dialog opens because putImage reads it later to choose which
     * URL and view to update.
     */
    private fun showUpload(zheng: Boolean) {
        this.Zheng = zheng
        RxDialogChooseImage(activity, RxDialogChooseImage.LayoutType.TITLE) { type ->
            XXPermissions.with(this)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .interceptor(PermissionXInterceptor())
                .request(object : OnPermissionCallback {

                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        // If only some permissions are granted, a toast appears and the picker is
                        // not opened.
                        if (!all) {
                            EToast.showToast("获取部分权限成功，但部分权限未正常授予")
                            return
                        }

                        // The MAN choice opens the gallery picker. The WOMAN choice opens the
                        // camera and writes to imageCropUri.
                        if (type == RxDialogChooseImage.ValueType.MAN) {//选择本地照片
                            takePhoto.onPickFromGallery()

                        } else if (type == RxDialogChooseImage.ValueType.WOMAN) {//相机拍摄

                            takePhoto.onPickFromCapture(imageCropUri)
                        }

                    }

                    // never is true when the permission is permanently refused. In that case the
                    // app settings page opens. Otherwise only a failure toast is shown.
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (never) {
                            EToast.showToast("被永久拒绝授权，请手动授予" + PermissionNameConvert.getPermissionString(activity, permissions))
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(this@ProfessCertificatARTFragment, permissions);
                        } else {
                            EToast.showToast("获取" + PermissionNameConvert.getPermissionString(activity, permissions) + "失败")
                        }
                    }

                })

        }.show()
    }

    /**
     * Uses the compressed file when takePhoto compressed the image, and the original file
     * otherwise. That file is then uploaded.
     */
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        var imgPath = if (result!!.image.isCompressed) {
            result!!.image.compressPath
        } else {
            result!!.image.originalPath
        }

        putImage(File(imgPath))
    }




    /**
     * Copies Zheng into a local value when the upload starts. If the user starts another pick
     * before this response arrives, this response still updates the side it was started for.
     */
    fun putImage(url: File) {
        val zheng = Zheng
        val binary = FileBinary(url)
        // The image is sent as a multipart form field named "file".
        val builder = FormBody.newBuilder().binary("file", binary)
        val body = builder.build()

        Kalle.post(UrlConfig.upImage).body(body)
            .perform(object : SimpleCallback<LoadImageBean>() {
                override fun onResponse(response: SimpleResponse<LoadImageBean, String>?) {
                    if (response!!.isSucceed) { // 请求成功。
                        // The side is the one captured when this upload began.
                        if (zheng) {
                            // A null data field is stored as an empty string, so this side still
                            // counts as missing at the bottom button.
                            urlZheng = response!!.succeed()?.data?:""
                            // If the fragment is no longer attached, the URL is still stored but
                            // no image is loaded.
                            val ctx = context ?: return
                            Glide.with(ctx)
                                .load(response!!.succeed()?.data?:"")
                                .placeholder(R.color.white)
                                .error(R.color.transparent)
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(40)))
                                .into(iv_content_zheng!!)
                        }else{
                            urlFan = response!!.succeed()?.data?:""
                            val ctx = context ?: return
                            Glide.with(ctx)
                                .load(response!!.succeed()?.data?:"")
                                .placeholder(R.color.white)
                                .error(R.color.transparent)
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(40)))
                                .into(iv_content_fan!!)
                        }

                    } else { // 请求失败。
                        // On failure the stored URL and the image stay as they were, and the
                        // failure message is shown as a toast.
                        EToast.showToast(response!!.failed())
                    }
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(
            source: Int,callback: ProfessCertificatCallback,rulsData: AuthDetailEntity.Data?
        ) = ProfessCertificatARTFragment().apply{
            this.source = source
            this.callback = callback
            this.rulsData = rulsData
            // When rulsData is null, both URLs start empty, so the user must upload both sides
            // before continuing.
            urlZheng = rulsData?.certificatesZhengUrl?:""
            urlFan = rulsData?.certificatesFanUrl?:""
        }
    }
}
