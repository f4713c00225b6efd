/*
 * Shows the signed-in user's profile page. doCreateEvent wires each row's click handler once, and
 * UserData fills the views and caches the editable profile fields each time user detail arrives.
 * The cached fields are the state shared with putUserInfo, which posts all of them together. A new
 * avatar travels from showPhotoDialog through a storage permission request to the gallery, then to
 * takeSuccess, to putImage, which uploads the file, and finally to putUserInfo. A name change
 * through name() also ends in putUserInfo, and any reply to that save runs doResumeEvent.
 */
package com.seltalio.host.doctor_assistant.mine

import android.Manifest
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.PermissionCallback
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
import kotlinx.android.synthetic.main.activity_mine.*

import java.io.File

import org.devio.takephoto.model.TResult

class MineActivity :MineBaseActivity(){

    /**
     * These fields cache the profile as UserData loaded it or as this screen edited it.
     * putUserInfo sends all of them, so a save before UserData has run would post 0 and empty
     * strings.
     */
    var sex: Int = 0
    var provinceid: Int = 0
    var cityId: Int = 0
    var districtId: Int = 0
    var name: String = ""
    var provinceName: String = ""
    var cityName: String = ""
    var districtName: String = ""
    var headUrl: String = ""

    override fun getLayoutId(): Int?{
        return R.layout.activity_mine
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        back.setOnClickListener{
            onBackPressed()
        }

        name_rl.setOnClickListener {
            showCode()
        }

        head_iv.setOnClickListener {
            showPhotoDialog()
        }

        out_login_btn.setOnClickListener{
            outLogin()
        }

        ver_rl.setOnClickListener {
            setPort()
        }
        rl_my.setOnClickListener{
            startMy()
        }
        rl_zybg.setOnClickListener{
            startZybg()
        }
        tv_zhiye_add.setOnClickListener{
            gotoProfessCertificatListActivity()
        }
        rl_about_my.setOnClickListener{
            callPhone()
        }
        // The phone content falls back to an empty string, but the title is assigned without a
        // fallback.
        tv_about_phone.text = App.get().uiConfig?.tel?.content ?: ""
        tv_about_phone_title.text = App.get().uiConfig?.tel?.title
        // The account security row is visible only when a_s.show is exactly true, so a missing
        // config or flag hides it.
        rl_act_secu.setVisibility(if (App.get().uiConfig?.a_s?.show == true) View.VISIBLE else View.GONE)
        tv_act_secu_title.text = App.get().uiConfig?.a_s?.title ?: ""
        rl_act_secu.setOnClickListener{
            accountsAndSecurity()
        }
        ver_tv.setText(FinalKit.getVersion())
        rl_act_msg.setOnClickListener{
            msgPush()
        }
        rl_jb.setOnClickListener{
            reportDialog()
        }

    }

    /**
     * A null bean returns at once and leaves every view and cached field as it was. A null
     * authType counts as 0.
     */
    override fun UserData(bean: userDetail.Data?) {
        bean ?: return
        var authType = bean.authType ?: 0
        sigin_tv.setSelected(authType == AuthTypeEnum.AuthType.authType)
        // The unauthenticated case is checked first. Otherwise a null userType counts as 1 and is
        // compared with AuthStatusEnum.Status.status to choose between the personal and the
        // business label.
        sigin_tv.text = when {
            authType == AuthTypeEnum.UnAuthType.authType -> "	未实名认证"
            (bean.userType ?: 1) == AuthStatusEnum.Status.status -> "	个人实名认证"
            else -> "	个体工商户实名认证"
        }
        // The professional background row is hidden for unauthenticated users and shown for every
        // other authType.
        rl_zybg.setVisibility(
            if (authType == AuthTypeEnum.UnAuthType.authType)
                View.GONE
            else
                View.VISIBLE
        )
        head_iv.setVisibility(View.VISIBLE)
        // A null headUrl loads an empty string, so the mr_head drawable appears as placeholder and
        // error image, cropped to a circle.
        Glide.with(context!!)
                .load(bean?.headUrl?:"")
                .placeholder(R.drawable.mr_head)
                .error(R.drawable.mr_head)
                .apply(RequestOptions.circleCropTransform())
                .into(head_iv)
        edit_name.text = bean?.fullName ?: ""
        name = bean?.fullName ?: ""
        // isAuth is true only when the server sends 1; null or any other value gives false.
        isAuth = bean.isAuth == 1
        sex = bean.sex ?: 0
        provinceid = bean.provinceId ?: 0
        cityId = bean.cityId ?: 0
        districtId = bean.districtId ?: 0
        provinceName = bean.provinceName ?: ""
        cityName = bean.cityName ?: ""
        districtName = bean.districtName ?: ""
        headUrl = bean.headUrl ?: ""
        // The masked number from FinalKit.MobilePsw is only displayed. The click handlers below
        // receive the raw bean.phone.
        phone_tv.text = FinalKit.MobilePsw(bean?.phone ?: "")

        // Each ProfessionalEnum type maps to its own label, and a null or unmatched userBackground
        // leaves the text empty.
        zybg_tv.setText(when(bean?.userBackground){
            ProfessionalEnum.YISHENG.type ->ProfessionalEnum.YISHENG.names
            ProfessionalEnum.HUSHI.type ->ProfessionalEnum.HUSHI.names
            ProfessionalEnum.JIANKANG.type ->ProfessionalEnum.JIANKANG.names
            ProfessionalEnum.SHICHANGRENYIAN.type ->ProfessionalEnum.SHICHANGRENYIAN.names
            ProfessionalEnum.LICHUANGXIETIAO.type ->ProfessionalEnum.LICHUANGXIETIAO.names
            ProfessionalEnum.LICHUANGJIACHA.type ->ProfessionalEnum.LICHUANGJIACHA.names
            ProfessionalEnum.YAODIANDIANYUAN.type ->ProfessionalEnum.YAODIANDIANYUAN.names
            ProfessionalEnum.YAOSHI.type ->ProfessionalEnum.YAOSHI.names
            ProfessionalEnum.QITA.type ->ProfessionalEnum.QITA.names

            else ->""
        })
        rl_phone.setOnClickListener{
            checkPhone(bean?.phone)
        }

        // The tag is shown only when occupationAuthList holds at least one entry; null and empty
        // both hide it.
        if(bean?.occupationAuthList.isNullOrEmpty()){
            tv_yishirz_tag.visibility = View.GONE
        }else{
            tv_yishirz_tag.visibility = View.VISIBLE
        }


        // Parsed as `(isSetPassword ?: 1) == 0`, because `?:` binds tighter than `==`: true only
        // when no password is set yet. A null flag counts as 1, so "modify password" is shown.
        var hasSetLoginPsw = bean?.isSetPassword ?: 1 == 0

        tv_psw_title.text = if(hasSetLoginPsw) "完善密码" else "修改登录密码"
        tv_psw_content.text = if(hasSetLoginPsw) "设置你的登录密码" else ""
        // The listener is set again on every UserData call, so the click always acts on the latest
        // password state and phone.
        if(hasSetLoginPsw){
            updata_psw.setOnClickListener{
                perfectPsw()
            }
        }else{
            updata_psw.setOnClickListener{
                upDataPasw(bean?.phone)
            }
        }

    }


    fun showPhotoDialog(){

        // The gallery opens only from onGranted. A denied permission does nothing here, so no
        // picker appears.
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                super.onGranted(permissions, all)
                takePhoto.onPickFromGallery()
            }
        })

    }

    fun callPhone(){
        about()
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        // The compressed file is preferred when TakePhoto compressed the image; otherwise the
        // original path is uploaded.
        var file = if(result.image.isCompressed) result.image.compressPath else result.image.originalPath
        putImage(File(file))
    }

    override fun putImage(url: File) {
        // The file is sent as a multipart form part named "file" to UrlConfig.upImage.
        val binary = FileBinary(url)
        val body = FormBody.newBuilder()
                .binary("file", binary)
                .build()

        Kalle.post(UrlConfig.upImage)
                .body(body)
                .perform(object : SimpleCallback<LoadImageBean>() {
                    // Only the success branch does anything, so a failed upload leaves the avatar
                    // view and headUrl unchanged.
                    override fun onResponse(response: SimpleResponse<LoadImageBean, String>?) {
                        when {
                            response!!.isSucceed -> {
                                Glide.with(context!!)
                                        .load(response.succeed().data)
                                        .placeholder(R.drawable.mr_head)
                                        .error(R.drawable.mr_head)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(head_iv)
                                // headUrl is set before putUserInfo so that the saved profile
                                // carries the new image URL; a null URL becomes an empty string.
                                headUrl = response.succeed().data ?: ""
                                putUserInfo()
                            }
                        }

                    }

                })
    }
    /**
     * Every profile field is sent on each call, as UserData loaded it or as the user just changed it.
     */
    fun putUserInfo(){
        // Numbers are sent as decimal text. For example, sex 1 and cityId 0 become "1" and "0".
        var map:MutableMap<String,String> = mutableMapOf(
            "fullName" to name,
            "sex" to sex.toString(),
            "provinceId" to provinceid.toString(),
            "cityId" to cityId.toString(),
            "districtId" to districtId.toString(),
            "provinceName" to provinceName,
            "cityName" to cityName,
            "districtName" to districtName,
            "headUrl" to headUrl
        )

        Kalle.post(UrlConfig.userPerfect)
                .body(JsonBodyUtil.BuilderString(map))
                .tag(this)
                .perform(object : SimpleCallback<UserPerfectBean>() {
                    override fun onResponse(response: SimpleResponse<UserPerfectBean, String>?) {
                        // doResumeEvent runs for any response, success or failure alike.
                        doResumeEvent()
                    }
                })
    }

    /**
     * The new name is stored first so that putUserInfo posts it along with the other cached
     * fields.
     */
    override fun name(name: String) {
        this.name = name
        putUserInfo()
    }
}
