/*
 * Runs a phone-and-password sign-in screen. The password watcher, the agreement row and the
 * agreement server calls all write two shared flags, the selected states of tv_agree and
 * login_btn, and the login button's colour follows them. The login button reads both flags and
 * submits only when both are set. A submit checks the phone, then posts phone and password as
 * JSON. The reply either blocks a disabled account with a dial-out dialog, sends the user to a
 * face check that first needs camera and microphone permission, or posts a successful LoginEvent
 * and opens the main screen. Tapping the unticked agreement row asks the server about acceptance
 * before the mark can be ticked.
 */
package com.seltalio.host.doctor_assistant.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.dialog.AgreementInfoDialog
import com.seltalio.host.doctor_assistant.dialog.FaceIDLoginDialog
import com.seltalio.host.doctor_assistant.dialog.RxDialogMessageClear
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.LoginEvent
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.CommonIntModel
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.seltalio.plugin.web.faceid.FaceIDLoginWebXActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import com.seltalio.host.doctor_assistant.model.login.LoginBean

class LoginPswActivity : EaseActivity() {

    /**
     * Wires every listener on the screen. Views are looked up by id at each use rather than held
     * in fields, so each handler reads the current view state when it runs.
     */
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        findViewById<TextView>(R.id.login_btn).setOnClickListener {
            try {
                // A failure to hide the keyboard is swallowed, so it can never stop the tap from
                // going on to validation and submit.
                hideKeyboard(contentView)
            } catch (e: java.lang.Exception) {
            }
            // The agreement is checked before the button state, so an unticked agreement gives a
            // prompt even when the password is empty. The prompt joins the two policy title
            // strings from resources.
            if (!findViewById<AppCompatTextView>(R.id.tv_agree).isSelected) {
                EToast.showToast("请勾选\t同意遵守"+resources.getString(R.string.policy_user_age_title)+"及"+resources.getString(R.string.policy_pri_age_title))
                return@setOnClickListener
            }
            // login_btn is selected only when the password is non-blank and the agreement is
            // ticked; otherwise the tap is ignored without any message.
            if (!findViewById<TextView>(R.id.login_btn).isSelected) return@setOnClickListener

            // Both values are trimmed first, so a password typed as " abc " is sent as "abc".
            login(
                findViewById<EditText>(R.id.login_phone).text.toString().trim(),
                findViewById<EditText>(R.id.login_code).text.toString().trim()
            )
        }
        // Phone edits only toggle the clear button; they never change the login button's state,
        // which depends on the password and the agreement alone.
        findViewById<EditText>(R.id.login_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clear button is shown only while the phone field has text
                findViewById<TextView>(R.id.login_phone_colose).visibility =
                    if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE

            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        findViewById<EditText>(R.id.login_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Recomputed on every password edit. With the agreement ticked, typing "a" selects
                // the button; deleting back to "" or leaving only spaces deselects it, because
                // isNotBlank ignores whitespace.
                findViewById<TextView>(R.id.login_btn).isSelected = s.toString().isNotBlank() && findViewById<AppCompatTextView>(R.id.tv_agree).isSelected
                // The colour is picked from the selected flag just set, so the button's look
                // always matches whether a tap will submit.
                findViewById<TextView>(R.id.login_btn).setTextColor(
                    resources.getColor(
                        if (findViewById<TextView>(R.id.login_btn).isSelected) R.color.c141413 else R.color.c90908E
                    )
                )
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        findViewById<RelativeLayout>(R.id.rl_agree).setOnClickListener {
            // A ticked row is unticked locally with no server call. Since the flag has just become
            // false, the recomputed button state below is always false, and the button turns grey.
            if (findViewById<AppCompatTextView>(R.id.tv_agree).isSelected) {
                findViewById<AppCompatTextView>(R.id.tv_agree).isSelected = !findViewById<AppCompatTextView>(R.id.tv_agree).isSelected
                findViewById<TextView>(R.id.login_btn).isSelected = findViewById<EditText>(R.id.login_code).text.toString().trim().isNotBlank() && findViewById<AppCompatTextView>(R.id.tv_agree).isSelected
                findViewById<TextView>(R.id.login_btn).setTextColor(
                    resources.getColor(
                        if (findViewById<TextView>(R.id.login_btn).isSelected) R.color.c141413 else R.color.c90908E
                    )
                )
            } else {
                // Not yet agreed: ask the server whether the agreement must be shown
                getArgeement(findViewById<EditText>(R.id.login_phone).text.toString().trim())
            }
        }
        // Opens the user agreement page, passing its title and the URL held in AppConfig as
        // extras.
        findViewById<TextView>(R.id.xieyi_tv).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserAgreementActivity::class.java
                ).putExtra("title", "向日葵平台服务协议").putExtra("url", "${AppConfig.userArereement}")
            )
        }
        // Same page class, opened with the privacy policy title and URL instead.
        findViewById<TextView>(R.id.xieyi_pri_tv).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserAgreementActivity::class.java
                ).putExtra("title", "隐私政策").putExtra("url", "${AppConfig.privacyAgereement}")
            )
        }
        // psw_plan_tv and back both just finish this screen through ApplicationKit.
        findViewById<TextView>(R.id.psw_plan_tv).setOnClickListener {
            ApplicationKit.finish(this)
        }
        // Opens LoginGetPswActivity on top of this screen without finishing it.
        findViewById<TextView>(R.id.psw_get_tv).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    LoginGetPswActivity::class.java
                )
            )
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            ApplicationKit.finish(this)
        }
        findViewById<TextView>(R.id.login_phone_colose).setOnClickListener {
            // Setting empty text fires the phone watcher, which hides this clear button again.
            findViewById<EditText>(R.id.login_phone).setText("")
        }
        // The password field starts masked; the eye toggle below flips between this type and the
        // visible-password variation.
        findViewById<EditText>(R.id.login_code).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // Eye toggle switches the password field between hidden and visible
        findViewById<TextView>(R.id.login_code_eyes).setOnClickListener {
            findViewById<TextView>(R.id.login_code_eyes).isSelected = !findViewById<TextView>(R.id.login_code_eyes).isSelected
            findViewById<EditText>(R.id.login_code).inputType = if (findViewById<TextView>(R.id.login_code_eyes).isSelected) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }
        findViewById<TextView>(R.id.tv_hp).setOnClickListener {
            startActivity(Intent(this@LoginPswActivity, HelpListActivity::class.java))
        }
    }

    /**
     * Supplies the layout that the EaseActivity base inflates.
     */
    override fun getLayoutId(): Int? {
        return R.layout.activity_login_psw
    }

    /**
     * Validates in a fixed order: blank phone, then phone format through FinalKit.isMobile, then
     * empty password. The first failure shows a toast and returns before any request is made.
     */
    fun login(phone: String, code: String) {
        if (phone.isNullOrBlank()) {
            EToast.showToast("请输入手机号")
            return
        }

        if (!FinalKit.isMobile(phone)) {
            EToast.showToast("请输入正确的手机号")
            return
        }

        if (code.isNullOrEmpty()) {
            EToast.showToast("账号不存在或密码错误")
            return
        }

        // The map becomes a JSON body with keys phone and password. The request is tagged with
        // this activity.
        var map = mutableMapOf<String, String?>(Pair("phone", phone), Pair("password", code))
        Kalle.post(UrlConfig.loginPsw)
            .body(JsonBodyUtil.BuilderString(map))
            .tag(this)
            .perform(object : SimpleCallback<LoginBean>() {
                // The progress dialog opened here is closed in onEnd.
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                // The reply is checked in order: disabled account, then face check required, then
                // normal success. Each earlier branch returns, so the main screen opens only when
                // neither flag is set on the returned data.
                override fun onResponse(response: SimpleResponse<LoginBean, String>) {
                    if (response.isSucceed()) {
                        val bean = response.succeed().data
                        // Disabled account: show the message and offer to dial the given number
                        if (bean != null && bean!!.isDisable()) {
                            RxDialogMessageClear(this@LoginPswActivity,
                                RxDialogMessageClear.RxDialogMessageClearInter {
                                    // ACTION_DIAL opens the dialler with "tel:" plus the phone
                                    // number from the reply already filled in; it does not place
                                    // the call.
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_DIAL
                                    intent.data = Uri.parse("tel:" + bean.phone)
                                    startActivity(intent)
                                }).apply {
                                setContent(bean!!.message)
                                setLeftContent("取消")
                                setRitContent("拨打")
                                show()
                            }

                            return
                        }
                        if (bean != null && bean!!.isNeedFaceAuth()) {
                            // The face-check branch still posts a LoginEvent, but with false as
                            // its first argument, before the dialog is shown. The normal path
                            // further down passes true.
                            EventBusUtil.getEventBusUtil()
                                .post(LoginEvent(false, response.succeed().data))
                            val dialog = FaceIDLoginDialog(this@LoginPswActivity)
                            dialog.setCallback(object : FaceIDLoginDialog.FaceIDLoginCallback {
                                // Both buttons cancel the dialog and clear both fields. Only the
                                // right button goes on to the face check.
                                override fun leftClick() {
                                    dialog.cancel()
                                    findViewById<EditText>(R.id.login_phone).setText("")
                                    findViewById<EditText>(R.id.login_code).setText("")
                                }

                                override fun ritClick() {
                                    dialog.cancel()
                                    findViewById<EditText>(R.id.login_phone).setText("")
                                    findViewById<EditText>(R.id.login_code).setText("")
                                    // A null faceType in the reply becomes an empty string before
                                    // it is passed on.
                                    FaceIDPage(if (bean == null) "" else bean.faceType ?: "")
                                }
                            })
                            // The dialog cannot be cancelled, so the user has to choose one of its
                            // two buttons.
                            dialog.setCancelable(false)
                            dialog.show()
                            return
                        }
                        // Normal success: the event carries true and the returned data, and then
                        // MainActivity is started. This screen is not finished here.
                        EventBusUtil.getEventBusUtil()
                            .post(LoginEvent(true, response.succeed().data))

                        startActivity(Intent(this@LoginPswActivity, MainActivity::class.java))
                    } else {
                        // Any failed response shows the server's failure text as a toast.
                        EToast.showToast(response.failed())
                    }
                }

            })
    }

    /**
     * Requests camera and audio recording through XXPermissions with PermissionXInterceptor. The
     * face-check web page starts, carrying faceType as an extra, only when every requested
     * permission is granted.
     */
    fun FaceIDPage(faceType: String) {
        XXPermissions.with(this@LoginPswActivity)
            .permission(Permission.CAMERA, Permission.RECORD_AUDIO)
            .interceptor(PermissionXInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // A partial grant shows a toast and stops, so the face page never opens with a
                    // permission missing.
                    if (!allGranted) {
                        EToast.showToast("获取部分权限成功，但部分权限未正常授予")
                        return
                    }
                    ELog.d("授权成功")
                    startActivity(
                        Intent(
                            this@LoginPswActivity,
                            FaceIDLoginWebXActivity::class.java
                        ).putExtra("faceType", faceType)
                    )
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // When the user has chosen never to be asked again, the dialog's positive
                    // button opens the system permission settings for the denied permissions.
                    // Otherwise only an informational dialog is shown.
                    if (doNotAskAgain) {
                        AlertDialog.Builder(this@LoginPswActivity).apply {
                            setMessage("被永久拒绝授权，您需要去应用程序设置当中手动开启权限");
                            setPositiveButton("去开启") { dialog, which ->
                                XXPermissions.startPermissionActivity(
                                    this@LoginPswActivity,
                                    permissions
                                )
                            };
                            setNegativeButton("拒绝", null);
                            create().apply {
                                setCanceledOnTouchOutside(false)
                                show()
                            }
                        }
                    } else {
                        AlertDialog.Builder(this@LoginPswActivity).apply {
                            setMessage("开启权限失败,可能会影响您的正常使用");
                            setPositiveButton("知道了", null);
                            create().apply {
                                setCanceledOnTouchOutside(false)
                                show()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Uses the same phone checks as login. The format check reads the phone field again, which
     * holds the same trimmed text the row handler passed in.
     */
    fun getArgeement(phone: String) {
        if (phone.isNullOrEmpty()) {
            EToast.showToast("请输入手机号")
            return
        }
        if (!FinalKit.isMobile(findViewById<EditText>(R.id.login_phone).text.toString().trim())) {
            EToast.showToast("手机号格式不正确")
            return
        }
        // Unlike login, the phone goes as a form parameter rather than a JSON body, and the
        // request carries no tag.
        Kalle.post(UrlConfig.getAgreement)
            .param("phone", phone)
            .perform(object : SimpleCallback<CommonIntModel>(){

                override fun onStart() {
                    showProgressDialog();
                    super.onStart()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<CommonIntModel, String>?) {
                    if (response!!.isSucceed){
                        // 1: agreement must be shown and accepted; 2: already accepted
                        if (response!!.succeed().data == 1){
                            // Two dialogs are built in advance. The first is shown with
                            // setFw(true); agreeing in it configures and shows the second with
                            // setFw(false). Only agreeing in the second one sends the acceptance
                            // to the server.
                            val dialog = AgreementInfoDialog(this@LoginPswActivity)
                           var agreementInfoDialog1 = AgreementInfoDialog(this@LoginPswActivity)
                            dialog.setCallback(object : AgreementInfoDialog.AgreementInfoCallback {
                                override fun clearClick() {

                                }

                                override fun agreeClick() {
                                    agreementInfoDialog1.setCallback(object :AgreementInfoDialog.AgreementInfoCallback{
                                        override fun clearClick() {

                                        }

                                        override fun agreeClick() {
                                            // Records the acceptance for this phone number; the
                                            // mark is ticked only once the server reports success.
                                            Kalle.post(UrlConfig.updateAgreement)
                                                .param("phone", phone)
                                                .perform(object : SimpleCallback<CommonModel>(){
                                                    override fun onStart() {
                                                        showProgressDialog()
                                                        super.onStart()

                                                    }

                                                    override fun onEnd() {
                                                        super.onEnd()
                                                        closeProgressDialog()
                                                    }

                                                    override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                                                        // On a failed update nothing changes, so the
                                                        // agreement stays unticked and the login button
                                                        // stays unselected.
                                                        if (response!!.isSucceed){
                                                            // Ticks the mark and then recomputes the button
                                                            // exactly as the password watcher does. For example,
                                                            // with the password "abc" already typed, the button
                                                            // becomes selected and takes the dark colour.
                                                            findViewById<AppCompatTextView>(R.id.tv_agree).isSelected = true
                                                            findViewById<TextView>(R.id.login_btn).isSelected = findViewById<EditText>(R.id.login_code).text.toString().trim().isNotBlank() && findViewById<AppCompatTextView>(R.id.tv_agree).isSelected
                                                            findViewById<TextView>(R.id.login_btn).setTextColor(
                                                                resources.getColor(
                                                                    if (findViewById<TextView>(R.id.login_btn).isSelected) R.color.c141413 else R.color.c90908E
                                                                )
                                                            )
                                                        }
                                                    }
                                                })
                                        }
                                    })
                                    agreementInfoDialog1.setFw(false)
                                    agreementInfoDialog1.show()
                                }
                            })
                             dialog!!.setFw(true)
                             dialog!!.show()
                        }else if (response!!.succeed().data == 2){
                            // Already accepted: the mark is ticked straight away with no dialogs,
                            // and the button is recomputed the same way.
                            findViewById<AppCompatTextView>(R.id.tv_agree).isSelected = true
                            findViewById<TextView>(R.id.login_btn).isSelected = findViewById<EditText>(R.id.login_code).text.toString().trim().isNotBlank() && findViewById<AppCompatTextView>(R.id.tv_agree).isSelected
                            findViewById<TextView>(R.id.login_btn).setTextColor(
                                resources.getColor(
                                    if (findViewById<TextView>(R.id.login_btn).isSelected) R.color.c141413 else R.color.c90908E
                                )
                            )
                        }else{
                            // Any code other than 1 or 2 shows a toast and leaves the agreement
                            // unticked.
                            EToast.showToast("获取隐私协议失败")
                        }
                    }
                }


            })
    }
}
