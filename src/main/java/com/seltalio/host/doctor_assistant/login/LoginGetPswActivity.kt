/*
 * Runs a two-step SMS check that signs the user in with a phone number and then sends them to set
 * a new password. The phone field enables the code button once the number looks like a mobile
 * number. Tapping that button first opens a slider puzzle, and the puzzle's x and y go into the
 * send-code request. A success starts a 60-second countdown on the button. Submitting the phone
 * number and code stores the returned session and user fields and opens LoginSetpswActivity.
 */
package com.seltalio.host.doctor_assistant.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.login.LoginBean
import com.seltalio.host.doctor_assistant.shield.view.PuzzleViewDialog
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import kotlinx.android.synthetic.main.activity_login_getpsw.*

class LoginGetPswActivity : EaseActivity() {
    override fun getLayoutId(): Int? = R.layout.activity_login_getpsw

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        back.setOnClickListener { ApplicationKit.finish(this@LoginGetPswActivity) }
        // A non-empty extra switches the screen into the preset-number mode handled at the end of
        // this method.
        phone = intent.getStringExtra("phone") ?: ""
        // The button is only selected while the code field holds non-blank text, so taps before
        // that are ignored.
        login_btn.setOnClickListener { if (!login_btn.isSelected) return@setOnClickListener; login(login_phone.text.toString().trim(), login_code.text.toString().trim()) }
        login_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getVerSelect(s.toString().trim())
            }
        })
        login_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // isNullOrBlank runs on an already trimmed String, so an input of only spaces
                // counts as empty and deselects the button.
                login_btn.isSelected = !s.toString().trim().isNullOrBlank()
                login_btn.setTextColor(
                        if (!s.toString().trim().isNullOrBlank())
                            resources.getColor(R.color.c141413)
                        else
                            resources.getColor(R.color.c90908E)
                )
            }
        })
        // The code button starts disabled and grey until getVerSelect sees a valid mobile number.
        tv_min.isEnabled = false
        tv_min.text = "获取验证码"
        tv_min.isSelected = false
        tv_min.setTextColor(resources.getColor(R.color.c90908E))
        tv_min.setOnClickListener { sendSMS(login_phone.text.toString().trim()) }
        login_phone_colose.setOnClickListener { login_phone.setText("") }
        login_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters inserted by this edit, so an edit that only
                // deletes hides the clear icon even when text remains.
                login_phone_colose.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
            }
        })
        // The phone field is filled after all watchers are registered, so this setText also runs
        // getVerSelect and can enable the code button for a valid preset number.
        if (phone.isNotEmpty()) {
            login_phone.setText(phone)
            tv_name.text = "请完成短信认证"
            login_phone.visibility = View.GONE
            // This runs after setText, so it overrides the VISIBLE state that the clear-icon
            // watcher just set for the inserted text.
            login_phone_colose.visibility = View.INVISIBLE
            line_1.visibility = View.INVISIBLE
            tv_phone_ms.text = "请输入${FinalKit.MobilePsw(phone)+" 收到的短信验证码"}"
        }
    }

    /*强制更改密码*/
    private var phone = ""

    // Called on every phone edit, including the preset setText; it toggles the code button between
    // its enabled dark state and its disabled grey state.
    fun getVerSelect(phone: String) {
        if ((FinalKit.isMobile(phone.trim()))) {
            tv_min.isEnabled = true
            tv_min.text = "获取验证码"
            tv_min.isSelected = true
            tv_min.setTextColor(resources.getColor(R.color.c141413))
        } else {
            tv_min.isEnabled = false
            tv_min.text = "获取验证码"
            tv_min.isSelected = false
            tv_min.setTextColor(resources.getColor(R.color.c90908E))
        }
    }


    // Created with the activity and only started after a code is sent; it counts 60 seconds in
    // 1-second ticks.
    val timer: CountDownTimer = object : CountDownTimer((60 * 1000).toLong(), (1 * 1000).toLong()) {
        // After the countdown the button is enabled again with the resend text.
        override fun onFinish() {
            tv_min.isEnabled = true
            tv_min.text = "重新发送"
            tv_min.isSelected = true
            tv_min.setTextColor(resources.getColor(R.color.c141413))
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds left, rounded down by integer division: 45300 ms gives "45s".
            tv_min.text = (millisUntilFinished / (1 * 1000)).toString() + "s"
            tv_min.isEnabled = false
            tv_min.isSelected = false
            tv_min.setTextColor(resources.getColor(R.color.c90908E))
        }
    }


    //验证滑块
    fun sendSMS(phone: String) {
        // Blank or malformed numbers return without any message, and no puzzle is shown.
        if (phone.isBlank()) return
        if (!FinalKit.isMobile(phone)) return
        // The code request is only sent from the puzzle's confirm callback, so every send carries
        // slider coordinates.
        puzzleViewDialog = PuzzleViewDialog.show(this@LoginGetPswActivity, object : PuzzleViewDialog.PuzzleViewDialogCallback {
            override fun confirm(x: Int, y: Int) {
                getCode(phone, x, y)
            }

            override fun cancel() {
                puzzleViewDialog!!.dismiss()
            }

        })
    }

    // Set by sendSMS and read by getCode's callback, which reports the server result back to the
    // dialog.
    var puzzleViewDialog: PuzzleViewDialog? = null

    /*网络请求发送验证码-----------------------------------*/
    fun getCode(phone: String, x: Int, y: Int) {
        // The request body is the phone number plus the puzzle's x and y, all as strings.
        val map = mutableMapOf<String, String>()
        map["phone"] = phone
        map["x"] = x.toString()
        map["y"] = y.toString()

        Kalle.post(UrlConfig.sendPasswordMessageCode)
                .body(JsonBodyUtil.BuilderString(map))
                .tag(this@LoginGetPswActivity)
                .perform(object : SimpleCallback<CommonModel>() {
                    override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                        if (response.isSucceed) {
                            if (puzzleViewDialog != null) {
                                // On success the dialog is told the result and closed, and then
                                // the countdown starts so repeat sends are blocked for 60 seconds.
                                puzzleViewDialog!!.checkSuccess(response.succeed().message)
                                puzzleViewDialog!!.dismiss()
                            }
                            EToast.showToast(response.succeed().message)
                            timer.start()
                        } else {
                            // A failure is reported only to a dialog that is still showing;
                            // otherwise no message appears.
                            if (puzzleViewDialog != null && puzzleViewDialog!!.isShowing) {
                                puzzleViewDialog!!.checkErre(response.failed())
                            }
                        }
                    }

                    // onStart and onEnd show and hide the progress dialog around the request.
                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }
                })
    }

    fun login(phone: String, code: String) {
        // Only emptiness is checked here; the mobile-number format is not checked before the
        // request.
        if (phone.isEmpty()) {
            EToast.showToast("请输入正确的手机号")
            return
        }
        if (code.isEmpty()) {
            EToast.showToast("请输入正确的短信验证码")
            return
        }

        val map = mutableMapOf<String, String>()
        map["phone"] = phone
        map["verifyCode"] = code

        Kalle.post(UrlConfig.findPsw)
                .body(JsonBodyUtil.BuilderString(map))
                .tag(this@LoginGetPswActivity)
                .perform(object : SimpleCallback<LoginBean>() {
                    override fun onResponse(response: SimpleResponse<LoginBean, String>) {
                        if (response.isSucceed) {
                            // Each value is saved under its AppConfig key; a missing user id is
                            // saved as the text "null" because toString is called on a nullable
                            // value.
                            FinalKit.putString(AppConfig.TOKEN, response?.succeed()?.data?.getToken())
                            FinalKit.putString(AppConfig.PHONE, response?.succeed()?.data?.user?.phone)
                            FinalKit.putString(AppConfig.USER_ID, response?.succeed()?.data?.user?.id.toString())
                            FinalKit.putString(AppConfig.USER_NAME, response?.succeed()?.data?.user?.fullName)
                            // The flag is true only when isUserTool equals 1; any other value or a
                            // missing user saves false.
                            FinalKit.putBoolean(AppConfig.USER_IS_TOOL, response?.succeed()?.data?.user?.isUserTool == 1)

                            val intent = Intent(this@LoginGetPswActivity, LoginSetpswActivity::class.java)
                            // setpsw is passed as false to the password screen, and this activity
                            // finishes so back navigation skips it.
                            intent.putExtra("setpsw", false)
                            startActivity(intent)
                            ApplicationKit.finish(this@LoginGetPswActivity)
                        } else {
                            // The server's failure text is shown as a toast, and the user stays on
                            // this screen.
                            EToast.showToast(response.failed())
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }
                })
    }

    override fun doDestroyEvent() {
        super.doDestroyEvent()
        // Cancelling stops further ticks from updating the button after the activity is torn down.
        timer.cancel()
    }

}
