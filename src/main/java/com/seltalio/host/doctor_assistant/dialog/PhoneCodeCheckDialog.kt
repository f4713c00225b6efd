/*
 * Dialog that has the server send an SMS verification code, checks the entered code, and reports a
 * match through PhoneCodeCheckCallback. Each button's isSelected flag serves as its enabled state.
 * show() selects both buttons, and a successful send starts a 60-second CountDownTimer whose ticks
 * deselect the send button and whose finish reselects it. runTime keeps that timer so cancel() can
 * restore the send button. After the code is verified, the dialog cancels itself and invokes the
 * callback after a 300 ms delay.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.dialog.RxDialog
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * The init block builds the views, so every view field is non-null before show() or any click can
 * run.
 */
class PhoneCodeCheckDialog(context: Context, private val phone: String?, private val callback: PhoneCodeCheckCallback?) : RxDialog(context) {
    private var tv_clear: AppCompatTextView? = null
    private var et_code: AppCompatEditText? = null
    private var tv_message: AppCompatTextView? = null
    private var tv_btn: AppCompatTextView? = null
    private var tv_phone_message: AppCompatTextView? = null
    var tv_code_btn: AppCompatTextView? = null

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_xmm_phone_code, null)
        tv_clear = view.findViewById<AppCompatTextView>(R.id.tv_clear)
        et_code = view.findViewById<AppCompatEditText>(R.id.et_code)
        tv_message = view.findViewById<AppCompatTextView>(R.id.tv_message)
        tv_btn = view.findViewById<AppCompatTextView>(R.id.tv_btn)
        tv_phone_message = view.findViewById<AppCompatTextView>(R.id.tv_phone_message)
        tv_code_btn = view.findViewById<AppCompatTextView>(R.id.tv_code_btn)

        // Clicks on an unselected button are ignored, which is how the countdown blocks repeat
        // sends.
        tv_btn!!.setOnClickListener {
            if (tv_btn!!.isSelected) {
                verificationMessageCode()
            }
        }
        tv_code_btn!!.setOnClickListener {
            if (tv_code_btn!!.isSelected) {
                sendMessageCode()
            }
        }
        // Routed through the overridden cancel() so the send button is reset as well.
        tv_clear!!.setOnClickListener { cancel() }
        setContentView(view)
    }
    /**
     * Both buttons are reselected on every show; if an earlier countdown is still running, its
     * next onTick deselects the send button again within a second.
     */
    override fun show() {
        setMarginScreen(R.dimen.qb_px_36)
        tv_btn!!.isSelected=true
        tv_code_btn!!.isSelected=true
        tv_phone_message!!.text = "验证码将下发：$phone"
        super.show()
    }

    override fun cancel() {
        // Calling onFinish directly runs its reset code, putting the send button back to its
        // selectable resend label; runTime is null before the first successful send.
        runTime?.onFinish()
        super.cancel()
    }

    private fun sendMessageCode() {
        // The request carries no parameters; the phone number is only displayed in
        // tv_phone_message.
        Kalle.post(UrlConfig.sendMessageCode)
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                        if (response!!.isSucceed) {
                            EToast.showToast(response.succeed().message)
                            //倒计时
                            runTime=object : CountDownTimer(60000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    tv_code_btn!!.isSelected = false
                                    tv_code_btn!!.text = "${millisUntilFinished / 1000}s"
                                }
                                override fun onFinish() {
                                    tv_code_btn!!.isSelected = true
                                    tv_code_btn!!.text = "重新发送"
                                }
                            }.start()
                        } else {
                            EToast.showToast(response.failed())
                        }
                    }
                })
    }
    /**
     * Holds the most recently started countdown, replaced on each successful send.
     */
    var runTime:CountDownTimer?=null
    private fun verificationMessageCode() {
        // A null text becomes an empty string and is rejected below, so no request goes out
        // without a code.
        val code = et_code!!.text?.toString()?.trim() ?: ""
        if (code.isEmpty()) {
            EToast.showToast("请填写验证码")
            return
        }
        Kalle.post(UrlConfig.verificationMessageCode)
                .param("verificationCode", code)
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                        if (response!!.isSucceed) {
                            EToast.showToast(response.succeed().message)
                            // The dialog is cancelled first and the callback is scheduled 300 ms
                            // later, so the caller's reaction runs after the dialog has gone.
                            cancel()
                            postDelayed({callback!!.onCheckSuccessful()},300)
                        } else {
                            EToast.showToast(response.failed())
                        }
                    }
                })
    }
    interface PhoneCodeCheckCallback{
        fun onCheckSuccessful()
    }
}
