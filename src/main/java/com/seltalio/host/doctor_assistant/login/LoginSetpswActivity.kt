/*
 * Lets the user enter a new password twice and submit it to the server. The field with id
 * login_phone holds the password and login_imgcode holds the confirmation. Each field has its own
 * eye toggle for showing or masking its text. The confirm button is enabled only while the
 * confirmation field is not blank. Submitting posts the stored user id, token and password to
 * UrlConfig.settingPsw, then either closes the screen when setpsw is true or logs out and opens
 * the password login screen.
 */
package com.seltalio.host.doctor_assistant.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.login.LoginBean
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

class LoginSetpswActivity : EaseActivity() {

    /**
     * Chooses the mode: true gives the "完善密码" title, a possible skip button and a plain finish on
     * success; false logs the user out after success.
     */
    private var setpsw = false
    /**
     * Token, phone and user id stay empty until doCreateEvent reads them from FinalKit storage.
     */
    private var token = ""//本地保存的token
    private var phone = ""//手机号
    private var user_id = "" //用户id
    /**
     * Only matters when setpsw is true; the skip button needs both flags.
     */
    private var showPft = true  //是否显示跳过按钮

    override fun getLayoutId(): Int? {
        return R.layout.activity_login_setpsw
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        if (intent != null) {
            // A missing extra gives setpsw=false and showPft=true, so the skip button stays
            // hidden.
            setpsw = intent.getBooleanExtra("setpsw", false)
            showPft = intent.getBooleanExtra("showPft", true)
        }

        token = FinalKit.fetchString(AppConfig.TOKEN)
        phone = FinalKit.fetchString(AppConfig.PHONE)
        user_id = FinalKit.fetchString(AppConfig.USER_ID)

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_name).text = if (setpsw) "完善密码" else "设置密码"
        // With setpsw=true and showPft=false the skip button is hidden.
        findViewById<TextView>(R.id.tv_tiaoguo).visibility = if (setpsw&&showPft) View.VISIBLE else View.GONE
        // Skipping closes the screen the same way a successful "完善密码" does.
        findViewById<TextView>(R.id.tv_tiaoguo).setOnClickListener { perfectGo() }

        findViewById<EditText>(R.id.login_imgcode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The selected state is the gate checked in the login_btn click listener. It
                // follows only the confirmation field, so the first field can still be empty, and
                // loginVoid checks both.
                findViewById<TextView>(R.id.login_btn).isSelected = !s.toString().isNullOrBlank()
                findViewById<TextView>(R.id.login_btn).setTextColor(resources.getColor(if (!s.toString().isNullOrBlank()) R.color.c141413 else R.color.c90908E))
            }

        })

        //密码明文/密文切换
        findViewById<EditText>(R.id.login_phone).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        // Unselected means masked; each tap flips the state and switches between the visible and
        // hidden password input types.
        findViewById<TextView>(R.id.login_phone_colose).isSelected =false
        findViewById<TextView>(R.id.login_phone_colose).setOnClickListener {
            findViewById<TextView>(R.id.login_phone_colose).isSelected = !findViewById<TextView>(R.id.login_phone_colose).isSelected
            findViewById<EditText>(R.id.login_phone).inputType = if (findViewById<TextView>(R.id.login_phone_colose).isSelected) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT else  InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }

        //确认密码明文/密文切换
        findViewById<EditText>(R.id.login_imgcode).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        // Same masked/visible toggle as above, applied to the confirmation field.
        findViewById<TextView>(R.id.login_code_eyes).isSelected = false
        findViewById<TextView>(R.id.login_code_eyes).setOnClickListener {
            findViewById<TextView>(R.id.login_code_eyes).isSelected = !findViewById<TextView>(R.id.login_code_eyes).isSelected
            findViewById<EditText>(R.id.login_imgcode).inputType = if (findViewById<TextView>(R.id.login_code_eyes).isSelected) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT else  InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        findViewById<TextView>(R.id.login_btn).setOnClickListener {
            if (!findViewById<TextView>(R.id.login_btn).isSelected) {
                return@setOnClickListener
            }
            // The first argument is the password from login_phone and the second is the
            // confirmation from login_imgcode.
            loginVoid(findViewById<EditText>(R.id.login_phone).text.toString(), findViewById<EditText>(R.id.login_imgcode).text.toString())
        }
    }

    /**
     * 设置密码
     */
    fun loginVoid(psw: String, pswT: String) {
        // Blank or whitespace-only input is rejected at any length. "12345" fails on length, while
        // "123456" passes.
        if (psw.isNullOrBlank() || psw.length < 6) {
            EToast.showToast("请输入至少6位密码")
            return
        }
        if (pswT.isNullOrBlank() || pswT.length < 6) {
            EToast.showToast("请输入至少6位密码")
            return
        }
        // The two entries must match exactly, case included, so "abcdef" and "ABCDEF" are
        // rejected.
        if (psw != pswT) {
            EToast.showToast("输入的密码不一致，请重新输入")
            return
        }

        // The user id and token are sent exactly as read at creation, even when they are empty.
        val params = mutableMapOf<String, Any>()
        params["userId"] = user_id
        params["password"] = psw
        params["token"] = token
        // The request is tagged with this activity and posted as a JSON string built from the
        // params map.
        Kalle.post(UrlConfig.settingPsw)
                .body(JsonBodyUtil.BuilderString(params))
                .tag(this)
                .perform(object : SimpleCallback<LoginBean>() {
                    override fun onResponse(response: SimpleResponse<LoginBean, String>) {
                        if (response.isSucceed) {
                            EToast.showToast(  if (setpsw) "密码完善成功" else "密码修改成功")
                            if (setpsw) {//完善密码
                                perfectGo()
                            } else {
                                changePswGo()
                            }
                        } else {
                            // On failure the server's failure message is shown, and the user stays
                            // on the screen to try again.
                            EToast.showToast(response.failed())
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        // A progress dialog covers the request from start to end.
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }
                })
    }
    /**
     * Shared by the skip button and a successful "完善密码", and only closes this screen.
     */
    private fun perfectGo(){
        finish()
    }


    //设置修改密码以后登录
    private fun changePswGo(){
        // The session is logged out before the login screen opens, so the user must sign in again
        // with the new password.
        App.get().logoutAuth()
        startActivity(Intent(this, LoginPswActivity::class.java))
        ApplicationKit.finish(this)
    }

}
