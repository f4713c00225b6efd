/*
 * Base screen for the "mine" area that reloads the user's details on every resume and hands them
 * to subclasses through the abstract UserData hook, passing null when no token is stored. It
 * bundles the actions those screens trigger: launching account, phone, password, certification and
 * message-push screens, logout, a report dialog, a name-entry dialog and a call-service dialog.
 * Several actions first fetch the user detail and branch on whether authStatus matches
 * AuthStatusEnum.Status.status. A hidden developer dialog for storing an address and port opens
 * only after a burst of rapid taps, counted in the shared mHits array.
 */
package com.seltalio.host.doctor_assistant.mine

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EasePhotoActivity
import com.seltalio.host.doctor_assistant.HostAppApi
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.dialog.JBDialog
import com.seltalio.host.doctor_assistant.dialog.OutLoginDialog
import com.seltalio.host.doctor_assistant.dialog.SimpleDialog
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.login.LoginGetPswActivity
import com.seltalio.host.doctor_assistant.login.LoginSetpswActivity
import com.seltalio.host.doctor_assistant.mine.message_push.MessagePushManageActivity
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.user.AuthStatusEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.user.account.AccountsAndSecurityActivity
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatListActivity
import com.seltalio.host.doctor_assistant.user.phone.UpdataPhoneActivity
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

import java.io.File

import org.devio.takephoto.model.CropOptions

abstract class MineBaseActivity : EasePhotoActivity() {


    /**
     * Number of taps onclickPart needs; it also fixes the length of mHits.
     */
    private val COUNTS:Int = 10//点击次数
    /**
     * Evaluates to 2000 ms, the window all COUNTS taps must fall inside.
     */
    private val DURATION:Long = (5000 - 3000).toLong() //完成点击事件的时间  2秒
    /**
     * Rolling tap timestamps, oldest first; every slot starts at 0 and the array is replaced with
     * a fresh zeroed one after each successful burst.
     */
    private var mHits = LongArray(COUNTS)
    /**
     * Starts false; while false showCode returns at once without showing anything.
     */
    var isAuth:Boolean =false

    /**
     * A non-empty stored token triggers a detail fetch whose result reaches UserData; a null or
     * empty token calls UserData(null), so subclasses must handle null as the logged-out state.
     */
    override fun doResumeEvent() {
        if (FinalKit.fetchString(AppConfig.TOKEN) != null && FinalKit.fetchString(AppConfig.TOKEN).isNotEmpty()){
            App.get().getUserDetail(true,object : UserDetailInterface {
                override fun getUserData(data:userDetail.Data) {
                    UserData(data)
                }

            })
        }else{
            UserData(null)
        }
    }

    /**
     *     头像裁切规则
     */
    fun getHeadImgCropOptions(): CropOptions {
        // Square 1:1 aspect for the avatar crop, using the library's own crop screen instead of
        // the system one.
        val builder: CropOptions.Builder = CropOptions.Builder()
        builder.setAspectX(1).setAspectY(1) //宽高的比例
        builder.setWithOwnCrop(false) //是否使用androd提供的图片裁剪框
        return builder.create()
    }

    /**
     * Receives the user detail from doResumeEvent, or null when no token is stored.
     */
    abstract fun UserData(data: userDetail.Data?)

    /**
     * Empty by default; subclasses override it to act on an image file.
     */
    open fun putImage(file: File) {

    }
    /**
     * Empty by default; showCode calls it with the trimmed, non-empty name the user typed.
     */
    open fun name(name: String) {

    }

    fun showCode() {
        if (!isAuth){//未认证，没有使用权限
            return
        }
        val builder =
            AlertDialog.Builder(this)
        val root: LinearLayout = layoutInflater.inflate(R.layout.view_name_dolg, null) as LinearLayout
        val view_sms_et : EditText = root.findViewById<EditText>(R.id.view_sms_dolg_et)
        builder.setView(root)
        builder.setTitle("\u586b\u5199\u59d3\u540d")
        builder.setPositiveButton(
            "\u786e\u5b9a"
        ) { dialog, which ->
            val trim = view_sms_et.text.toString().trim { it <= ' ' }
            // Only non-blank input reaches name; blank input shows a toast and the dialog still
            // closes.
            if ("" != trim) {
                name(view_sms_et.text.toString().trim { it <= ' ' }
                )
            } else {
                EToast.showToast("\u540d\u79f0\u4e3a\u7a7a")
            }
        }
        builder.setNegativeButton("\u53d6\u6d88", null)
        // The dialog can only be closed through one of its two buttons.
        builder.setCancelable(false)
        builder.show()
    }

    fun startZybg() {
        App.get().getUserDetail(false,object : UserDetailInterface {
            override fun getUserData(data:userDetail.Data) {
                // Launches the background screen only for the matching auth status; any other or
                // null status does nothing. The user type and isChange=true go along as extras.
                if (data.authStatus != null && data.authStatus.toInt() == AuthStatusEnum.Status.status){
                    context!!.startActivity(
                        Intent(
                            context!!, ProfessionalBackgroundActivity::class.java
                        ).putExtra("type", data.userType)
                            .putExtra("isChange", true)
                    )
                }
            }

        })
    }

    fun login() {
        // Clears the login through HostAppApi, then closes this screen.
        HostAppApi.bulider().outLogin(context!!)
        finish()

    }

    /*
    退出登录
     */

    fun outLogin() {

        val outLogin = OutLoginDialog(this){
            // The logout request runs only after the user confirms in OutLoginDialog.
            Kalle.get(UrlConfig.logout).perform(object :
                SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>) {
                    // Only a successful response clears the local login and opens MainActivity; a
                    // failed request leaves the user logged in with no message.
                    if (response.isSucceed) {
                        post {
                            HostAppApi.bulider().outLogin(this@MineBaseActivity.context!!)
                            startActivity(Intent(this@MineBaseActivity.context, MainActivity::class.java))
                        }

                    }
                }
            })
        }
        outLogin.show()

    }

    /*
    更换手机号
     */
    fun checkPhone(phone: String?) {
        // The phone value is passed through unchanged and may be null.
        context!!.startActivity(Intent(context!!, UpdataPhoneActivity::class.java).putExtra("phone", phone))
    }
    /*
      修改密码
       */
    fun upDataPasw(phone: String?) {
        // The same nullable phone extra goes to the password-recovery screen.
        startActivity(Intent(context, LoginGetPswActivity::class.java).putExtra("phone", phone))

    }

    fun perfectPsw() {
        // Opens the set-password screen in set mode with showPft turned off.
        startActivity(
            Intent(this, LoginSetpswActivity::class.java)
                .putExtra("setpsw", true)
                .putExtra("showPft", false)
        )
    }

    fun gotoProfessCertificatListActivity() {
        App.get().getUserDetail(false,object : UserDetailInterface {
            override fun getUserData(data:userDetail.Data) {
                // This check is the reverse of the one in startZybg: users without the matching
                // auth status are routed to HostAppApi's StatusSelect, and only matching users
                // reach the certificate list.
                if (data.authStatus == null || data.authStatus.toInt() != AuthStatusEnum.Status.status){
                    HostAppApi.bulider().StatusSelect(context!!)
                    return
                }
                context!!.startActivity(
                    Intent(
                        context!!,
                        ProfessCertificatListActivity::class.java
                    )
                )
            }

        })

    }


    //账户与安全
    fun accountsAndSecurity() {
        context!!.startActivity(Intent(context!!, AccountsAndSecurityActivity::class.java))
    }

    //完善个人信息
    fun startMy() {
        context!!.startActivity(Intent(context!!, MyInfoActivity::class.java))
    }

    /*
  关于我们
   */
    fun about() {
        // A null config, a null tel entry or blank content all end in the toast below, so no
        // dialog opens.
        val tel = App.get().uiConfig?.tel?.content
        if(tel.isNullOrBlank()){
            EToast.showToast("\u6682\u65e0\u670d\u52a1")
            return
        }
        val dialog = SimpleDialog(context)
        dialog.setTitleTxt(App.get().uiConfig?.tel?.content)
        dialog.setLeftTxt("\u53d6\u6d88")
        dialog.setRitTxt("\u547c\u53eb")
        dialog.setCallback(object : SimpleDialog.SimpleDialogCallback {
            override fun ritClick() {
                val intent = Intent()

                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                intent.setAction(Intent.ACTION_DIAL)

                val uri =
                    Uri.parse("tel:" + App.get().uiConfig!!.tel!!.content)

                intent.setData(uri)

                context!!.startActivity(intent)
            }

            override fun leftClick() {}
        })
        dialog.show()
    }

    fun msgPush(){
        startActivity(Intent(context!!, MessagePushManageActivity::class.java))
    }

    fun reportDialog(){
        // The report dialog is offered only when a non-empty token is stored; otherwise the method
        // falls through to checkFilter.
        if (FinalKit.fetchString(AppConfig.TOKEN) != null && FinalKit.fetchString(AppConfig.TOKEN).isNotEmpty()){
            var dolg = JBDialog(context, 1f, Gravity.BOTTOM)
            dolg.setmCallback(object : JBDialog.JBDialogCallback {
                override fun onInput(content: String?) {
                    // Null or empty input is rejected locally with a toast and no request is sent.
                    if (content.isNullOrEmpty()){
                        EToast.showToast("\u4e3e\u62a5\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a")
                        return
                    }
                    Kalle.post(UrlConfig.content).param("content",content).perform(object : SimpleCallback<CommonModel>() {
                        override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                            // Only a successful response gets a toast; a failure gives the user no
                            // feedback.
                            if (response.isSucceed){
                                EToast.showToast("\u4e3e\u62a5\u6210\u529f")
                            }
                        }

                    })
                }
            })
            dolg.show()
            return

        }
        // Without a token this runs App's check filter, whose success callback here does nothing.
        App.get().checkFilter(object :UserCheckFilterInterface{
            override fun onLegitimate() {

            }
        })

    }


    /*
    设置端口号
     */

    fun setPort(){
        // Each call counts as one tap; the dialog appears only on the tap that completes a burst.
        if (onclickPart()){
            val builder = AlertDialog.Builder(this)
            var root = layoutInflater.inflate(R.layout.view_part_dolg, null) as LinearLayout
            builder.setView(root)
            builder.setTitle("\u26a0\ufe0f\u5f00\u53d1\u8005\u6a21\u5f0f\ufe0f")

            var proxy = root.findViewById<EditText>(R.id.ip_address)
            var partView = root.findViewById<EditText>(R.id.part)


            builder.setPositiveButton(
                "\u786e\u5b9a"
            ) { dialog, which ->
                FinalKit.putString(
                    AppConfig.PART,
                    proxy.text.trim().toString() + ":" + partView.text.trim()
                )
                // Reads the value back from FinalKit to confirm what was saved.
                EToast.showToast("\u7aef\u53e3\u53f7\uff1a" + FinalKit.fetchString(AppConfig.PART))
            }
            builder.setNegativeButton("\u53d6\u6d88", null)
            builder.setCancelable(false)
            builder.show()
        }
    }

    private fun onclickPart() : Boolean {
        // Shifts every timestamp one slot left, dropping the oldest, so the newest tap can go in
        // the last slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续10次点击
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // True when the oldest of the last 10 taps is no more than 2000 ms old. For taps every 100
        // ms from uptime 100000, the tenth tap at 100900 leaves mHits[0] at 100000, and 100000 >=
        // 98900, so the burst passes.
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // A fresh zeroed array means the next burst must be 10 new taps; leftover timestamps
            // cannot trigger the dialog again right away.
            mHits = LongArray(COUNTS);//重新初始化数组
            return true
        }
        return false
    }
}
