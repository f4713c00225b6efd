/*
 * Runs a phone-number login screen. The login button becomes selected only when the agreement tick
 * is set and FinalKit.isMobile accepts the trimmed number. Tapping the unset tick calls
 * getArgeement, which asks the server whether the agreement must be confirmed; it may show one or
 * two AgreementInfoDialog steps before updateAgreement sets the tick. Tapping login opens a
 * PuzzleViewDialog, and its confirm coordinates go to getCode. getCode posts them with the phone
 * and, on success, opens LoginCodeActivity carrying the phone. Each request shows a progress
 * dialog from its onStart and closes it in its onEnd.
 */
package com.seltalio.host.doctor_assistant.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.dialog.AgreementInfoDialog
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.CommonIntModel
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.shield.view.PuzzleViewDialog
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : EaseActivity() {
    // Holds the most recently shown puzzle dialog so that getCode's callback and doResumeEvent can
    // reach it. It stays null until sendSMS gets past its checks.
    var puzzleViewDialog: PuzzleViewDialog? = null
    override fun getLayoutId(): Int? {
        return R.layout.activity_login
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Each creation starts with the tick cleared, so login stays blocked until the user
        // confirms again through rl_agree.
        tv_agree.isSelected = false
        // The checks run in order: tick first, with a toast naming both policy titles; then button
        // selection; then a blank check. The button is selected only by the listeners below. For
        // example, with the tick set but "123" typed, login_btn stays unselected and the tap does
        // nothing, with no toast.
        login_btn.setOnClickListener { v ->
            if (!tv_agree.isSelected) {
                EToast.showToast("请勾选\t同意遵守${resources.getString(R.string.policy_user_age_title)}及${resources.getString(R.string.policy_pri_age_title)}")
                return@setOnClickListener
            }
            if (!login_btn.isSelected) {
                return@setOnClickListener
            }
            val phone = login_phone.text.toString().trim()
            if (phone.isNullOrBlank()) {
                EToast.showToast("请输入手机号")
                return@setOnClickListener
            }
            sendSMS(phone)
        }
        login_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputes the button state on every edit from the trimmed text and the tick. A
                // selected button draws its text in c141413, otherwise c90908E. The same pair of
                // statements is repeated wherever the tick changes.
                login_btn.isSelected =
                        FinalKit.isMobile(login_phone.text.toString().trim()) && tv_agree.isSelected
                login_btn.setTextColor(if (login_btn.isSelected) resources.getColor(R.color.c141413) else resources.getColor(
                        R.color.c90908E
                ))
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // A set tick is cleared here locally with no request. An unset tick is never set here
        // directly, only after the server check in getArgeement.
        rl_agree.setOnClickListener {
            if (tv_agree.isSelected) {
                tv_agree.isSelected = !tv_agree.isSelected
                login_btn.isSelected =
                        FinalKit.isMobile(login_phone.text.toString().trim()) && tv_agree.isSelected
                login_btn.setTextColor(if (login_btn.isSelected) resources.getColor(R.color.c141413) else resources.getColor(
                        R.color.c90908E
                ))
            } else {
                getArgeement(login_phone.text.toString().trim())
            }
        }
        psw_plan_tv.setOnClickListener {
            startActivity(Intent(this, LoginPswActivity::class.java))
        }
        back.setOnClickListener { ApplicationKit.finish(this) }
        tv_hp.setOnClickListener { startActivity(Intent(this, HelpListActivity::class.java)) }
        // Both agreement links open the same viewer. They differ only in the title extra and the
        // url extra taken from AppConfig.
        xieyi_tv.setOnClickListener {
            startActivity(Intent(this, UserAgreementActivity::class.java)
                    .putExtra("title", "向日葵平台服务协议")
                    .putExtra("url", AppConfig.userArereement.toString()))
        }
        xieyi_pri_tv.setOnClickListener {
            startActivity(Intent(this, UserAgreementActivity::class.java)
                    .putExtra("title", "隐私政策")
                    .putExtra("url", AppConfig.privacyAgereement.toString()))
        }

    }

    override fun doResumeEvent() {
        super.doResumeEvent()
        // Closes a puzzle dialog that is still showing when the screen resumes, for example when
        // the user comes back from LoginCodeActivity.
        puzzleViewDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    // Returns silently on a blank or non-mobile number, so the click handler's toasts are the only
    // feedback. Otherwise each call shows a new dialog and replaces the stored reference.
    fun sendSMS(phone: String) {
        if (phone.isNullOrBlank()) {
            return
        }
        if (!FinalKit.isMobile(phone)) {
            return
        }
        puzzleViewDialog = PuzzleViewDialog.show(this, object : PuzzleViewDialog.PuzzleViewDialogCallback {
            // The coordinates the user picked in the puzzle go to getCode unchanged, together with
            // the number captured here.
            override fun confirm(x: Int, y: Int) {
                getCode(phone, x, y)
            }

            override fun cancel() {
                puzzleViewDialog!!.dismiss()
            }
        })
    }

    /**
     * 获取隐私协议
     */
    fun getArgeement(phone: String) {
        // The phone parameter is checked for emptiness, but the format check reads the field
        // again. From rl_agree both come from the same trimmed text.
        if (phone.isNullOrEmpty()) {
            EToast.showToast("请输入手机号")
            return
        }
        if (!FinalKit.isMobile(login_phone.text.toString().trim())) {
            EToast.showToast("手机号格式不正确")
            return
        }
        // The server's integer data picks the branch: 1 means confirmation is still needed, 2
        // means already agreed, and any other value shows a failure toast. A response that did not
        // succeed changes nothing.
        Kalle.post(UrlConfig.getAgreement)
                .param("phone", phone)
                .perform(object : SimpleCallback<CommonIntModel>() {
                    override fun onResponse(response: SimpleResponse<CommonIntModel, String>?) {
                        if (response!!.isSucceed) {
                            when (response.succeed()!!.data) {
                                1 -> {
                                    // Two dialogs are built up front. The first is shown with
                                    // setFw(true), and only its agree button sets up and shows the
                                    // second with setFw(false).
                                    var agreementInfoDialog = AgreementInfoDialog(this@LoginActivity)
                                    var agreementInfoDialog1 = AgreementInfoDialog(this@LoginActivity)
                                    agreementInfoDialog.setCallback(object : AgreementInfoDialog.AgreementInfoCallback {
                                        override fun agreeClick() {
                                            agreementInfoDialog1.setCallback(object : AgreementInfoDialog.AgreementInfoCallback {
                                                override fun agreeClick() {
                                                    // updateAgreement is posted only after agreeing in
                                                    // the second dialog. When it succeeds, it sets the
                                                    // tick and recomputes the button exactly as the text
                                                    // watcher does.
                                                    Kalle.post(UrlConfig.updateAgreement)
                                                            .param("phone", phone)
                                                            .perform(object : SimpleCallback<CommonModel>() {
                                                                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                                                                    if (response!!.isSucceed) {
                                                                        tv_agree.isSelected = true
                                                                        login_btn.isSelected =
                                                                                FinalKit.isMobile(login_phone.text.toString().trim()) && tv_agree.isSelected
                                                                        login_btn.setTextColor(if (login_btn.isSelected) resources.getColor(R.color.c141413) else resources.getColor(
                                                                                R.color.c90908E
                                                                        ))
                                                                    }
                                                                }

                                                                override fun onStart() {
                                                                    showProgressDialog()
                                                                    super.onStart()
                                                                }

                                                                override fun onEnd() {
                                                                    super.onEnd()
                                                                    closeProgressDialog()
                                                                }
                                                            })
                                                }

                                                // Clearing leaves the tick unset, so the user has to
                                                // tap the row again to repeat the server check.
                                                override fun clearClick() {

                                                }
                                            })
                                            agreementInfoDialog1.setFw(false)
                                            agreementInfoDialog1.show()
                                        }

                                        // Clearing the first dialog ends the flow here: the second
                                        // dialog is never shown and no update is sent.
                                        override fun clearClick() {

                                        }

                                    })
                                    agreementInfoDialog.setFw(true)
                                    agreementInfoDialog.show()
                                }
                                2 -> {
                                    // Status 2 sets the tick straight away without showing any
                                    // dialog, then applies the same button rule.
                                    tv_agree.isSelected = true
                                    login_btn.isSelected =
                                            FinalKit.isMobile(login_phone.text.toString().trim()) && tv_agree.isSelected
                                    login_btn.setTextColor(if (login_btn.isSelected) resources.getColor(R.color.c141413) else resources.getColor(
                                            R.color.c90908E
                                    ))
                                }
                                else -> {
                                    EToast.showToast("获取隐私协议失败")
                                }
                            }

                        }
                    }

                    // The progress dialog opens before the base onStart and closes after the base
                    // onEnd, so it covers the whole agreement request.
                    override fun onStart() {
                        showProgressDialog()
                        super.onStart()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }
                })
    }

    /**
     * 获取验证码
     */
    fun getCode(phone: String, x: Int, y: Int) {
        // All three values are sent as strings in a JSON body. For example, x 120 and y 45 become
        // "120" and "45" next to the phone.
        val params = mutableMapOf("phone" to phone, "x" to x.toString(), "y" to y.toString())
        Kalle.post(UrlConfig.VERIFY)
                .body(JsonBodyUtil.BuilderString(params))
                .tag(this)
                .perform(object : SimpleCallback<CommonModel>() {
                    override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                        if (response!!.isSucceed) {
                            // On success, the dialog is given the server message and closed. The
                            // same message is then shown as a toast, and the code-entry screen
                            // opens with the phone extra.
                            if (puzzleViewDialog != null) {
                                puzzleViewDialog!!.checkSuccess(response.succeed().message)
                                puzzleViewDialog!!.dismiss()
                            }
                            EToast.showToast(response.succeed()!!.message)
                            startActivity(
                                    Intent(
                                            this@LoginActivity,
                                            LoginCodeActivity::class.java
                                    ).putExtra("phone", phone)
                            )
                        } else {
                            // On failure, the dialog stays open and gets the failure text, so the
                            // user can try the puzzle again. The screen does not change.
                            if (puzzleViewDialog != null && puzzleViewDialog!!.isShowing) {
                                puzzleViewDialog!!.checkErre(response.failed())
                            }
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    // Closes the progress dialog opened in onStart once the request has ended,
                    // whichever branch onResponse took.
                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }
                })
    }
}
