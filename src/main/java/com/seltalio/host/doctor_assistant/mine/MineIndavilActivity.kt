/*
 * Profile and settings screen. doCreateEvent wires rows to base-class actions and fills the phone
 * and account-security rows from App.get().uiConfig. UserData fills the header, phone and password
 * rows and caches the editable profile fields into the vars. The avatar flow runs in this order: a
 * head tap opens the gallery, takeSuccess passes the file to putImage, and a successful upload
 * stores headUrl and calls putUserInfo. putUserInfo posts all cached fields and then calls
 * doResumeEvent. UserData must have run first, or putUserInfo sends empty strings and zeros for
 * the other fields.
 */
package com.seltalio.host.doctor_assistant.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.uploadImage.LoadImageBean
import com.seltalio.host.doctor_assistant.model.user.AuthStatusEnum
import com.seltalio.host.doctor_assistant.model.user.AuthTypeEnum
import com.seltalio.host.doctor_assistant.model.user.UserPerfectBean
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.yanzhenjie.kalle.FileBinary
import com.yanzhenjie.kalle.FormBody
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.io.File

import org.devio.takephoto.model.TResult

class MineIndavilActivity :MineBaseActivity(){

    /**
     * Cache for putUserInfo. These fields hold their defaults until UserData receives non-null
     * data.
     */
    var name="";var sex=0
    var provinceid=0;var cityId=0;var districtId=0
    var provinceName="";var cityName="";var districtName=""
    var headUrl= ""


    override fun getLayoutId()= R.layout.activity_mine_indavil
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener{
            onBackPressed()
        }
        findViewById<TextView>(R.id.out_login_btn).setOnClickListener{
            outLogin()
        }
        findViewById<TextView>(R.id.tv_var).text= FinalKit.getVersion()
        findViewById<RelativeLayout>(R.id.ver_rl).setOnClickListener{
            setPort()
        }
        findViewById<RelativeLayout>(R.id.rl_my).setOnClickListener {
            startMy()
        }
        findViewById<AppCompatImageView>(R.id.head_iv).setOnClickListener {
            showPhotoDialog()
        }
        findViewById<RelativeLayout>(R.id.rl_about_my).setOnClickListener {
            about()
        }
        // A null tel or content leaves this text null, while the title below falls back to an
        // empty string.
        findViewById<TextView>(R.id.tv_about_phone).text=App.get().uiConfig?.tel?.content
        findViewById<TextView>(R.id.tv_about_phone_title).text=App.get().uiConfig?.tel?.title?:""
        // The row shows only when show is exactly true, so a missing config or a null flag hides
        // it.
        findViewById<RelativeLayout>(R.id.rl_act_secu).visibility= if (App.get().uiConfig?.a_s?.show==true){View.VISIBLE} else View.GONE
        findViewById<TextView>(R.id.tv_act_secu_title).text=App.get().uiConfig?.a_s?.title?:""
        findViewById<RelativeLayout>(R.id.rl_act_secu).setOnClickListener {
            accountsAndSecurity()
        }
        findViewById<TextView>(R.id.tv_var).text= FinalKit.getVersion()
        findViewById<RelativeLayout>(R.id.rl_act_msg).setOnClickListener {
            msgPush()
        }
        findViewById<RelativeLayout>(R.id.rl_jb).setOnClickListener {
            reportDialog()
        }
    }

    override fun UserData(data: userDetail.Data?) {
        // Unlike the info screen, null data leaves every view as it was.
        if (data==null) return
        val authType=data.authType?:0
        findViewById<TextView>(R.id.sigin_tv).isSelected = (authType == AuthTypeEnum.AuthType.authType)
        findViewById<TextView>(R.id.sigin_tv).text = if (authType == AuthTypeEnum.UnAuthType.authType) "	未实名认证" else  if ((data.userType?:1) == AuthStatusEnum.Status.status) "	个人实名认证" else "	个体工商户实名认证"

        findViewById<AppCompatImageView>(R.id.head_iv).visibility=View.VISIBLE
        // mr_head shows while the image loads and when it fails, and the result is cropped to a
        // circle.
        Glide.with(context!!).load(data.headUrl?:"").placeholder(R.drawable.mr_head).error(R.drawable.mr_head).apply(RequestOptions.circleCropTransform())
                .into(findViewById<AppCompatImageView>(R.id.head_iv))

        findViewById<TextView>(R.id.tv_name).text=data.fullName?:""
        name=data.fullName?:"";sex=data.sex?:0
        provinceid=data.provinceId?:0;cityId=data.cityId?:0;districtId=data.districtId?:0
        provinceName=data.provinceName?:"";cityName=data.cityName?:"";districtName=data.districtName?:""
        headUrl=data.headUrl?:""

        findViewById<TextView>(R.id.tv_phone).text= FinalKit.MobilePsw(data.phone?:"")
        // The listener captures data.phone from this call and replaces any listener set by an
        // earlier call.
        findViewById<RelativeLayout>(R.id.rl_phone).setOnClickListener {
            checkPhone(data.phone)
        }

        // Only an isSetPassword of exactly 0 counts as not set. For example, a null or a 1 both
        // take the modify-password branch.
        val isNotSet= data.isSetPassword==0
        findViewById<TextView>(R.id.tv_psw_title).text=if (isNotSet)  "完善密码" else "修改登录密码"
        findViewById<TextView>(R.id.tv_psw_content).text=if (isNotSet)   "设置你的登录密码" else ""

        // Each call replaces the row's listener, so the click follows the latest data.
        if (isNotSet){
            findViewById<RelativeLayout>(R.id.updata_psw).setOnClickListener {
                perfectPsw()
            }
        }else{
            findViewById<RelativeLayout>(R.id.updata_psw).setOnClickListener {
                upDataPasw(data.phone)
            }
        }


    }



    /**
     * Uploads the picked image as a multipart form whose single part is named "file".
     */
    override fun putImage(file: File){
        //文件二进制请求
        val binary= FileBinary(file)

        val body = FormBody.newBuilder().binary("file", binary)
                .build()



        Kalle.post(UrlConfig.upImage).body(body).perform(object : SimpleCallback<LoadImageBean>() {
            @SuppressLint("CheckResult")
            override fun onResponse(response: SimpleResponse<LoadImageBean, String>?) {
                // A failed response changes nothing: the avatar stays as it was and no profile
                // update is sent.
                if (response!!.isSucceed) {
                    Glide.with(context!!).load(response.succeed().data).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).apply(RequestOptions.circleCropTransform())
                            .into(findViewById<AppCompatImageView>(R.id.head_iv))
                    // A null data value stores an empty headUrl, while Glide receives the null and
                    // falls back to mr_head.
                    headUrl = response.succeed().data?:""
                    putUserInfo()
                }
            }
        })

    }

    /**
     * This sends every profile field, not just the avatar; name, sex and the region fields go out
     * as UserData loaded them, with the new headUrl.
     */
    fun putUserInfo(){

        // Numbers are sent as strings, for example sex 0 becomes "0".
        val params = mutableMapOf("fullName" to name,
                "sex" to sex.toString(),
                "provinceId" to provinceid.toString(),
                "cityId" to cityId.toString(),
                "districtId" to districtId.toString(),
                "provinceName" to provinceName,
                "cityName" to cityName,
                "districtName" to districtName,
                "headUrl" to headUrl)

        // The request is tagged with this activity. Any response, success or failure, triggers
        // doResumeEvent.
        Kalle.post(UrlConfig.userPerfect).body(JsonBodyUtil.BuilderString(params)).tag(this).perform(object : SimpleCallback<UserPerfectBean>() {
            override fun onResponse(response: SimpleResponse<UserPerfectBean, String>?) {
                doResumeEvent()
            }
        })
    }


    fun showPhotoDialog() {
            // Picks from the gallery only, and the chosen image comes back through takeSuccess.
            takePhoto.onPickFromGallery()
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        // Uses the compressed file when takePhoto compressed the image, and the original path
        // otherwise.
        putImage(File(if (result.image.isCompressed) result.image.compressPath else result.image.originalPath))


    }



}
