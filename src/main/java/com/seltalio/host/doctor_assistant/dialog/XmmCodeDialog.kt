/*
 * Shows a dialog where the user enters a project code, which is checked against the server, and
 * gates the confirm button with server-supplied cooldowns. Each show() asks the server for a wait
 * time. A positive value deselects the button and runs a per-second countdown that reselects it
 * when done. Clicks on the button are ignored while it is deselected. A validation result of type
 * 1 starts a new cooldown, type 2 only shows a message, and type 3 closes the dialog and then
 * notifies the callback. The shared runTime field holds the single active timer, and cancel() both
 * stops it and runs its finish step.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.xmm.GroupCodeValidateEntity
import com.seltalio.host.doctor_assistant.model.xmm.IsAllowInputEntity
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.dialog.RxDialog
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * callback is invoked only after a type 3 validation result.
 */
class XmmCodeDialog(context: Context, private val callback: XmmCodeCheckCallback) : RxDialog(context) {
    private var tv_clear: AppCompatTextView? = null
    private var tv_btn: AppCompatTextView? = null
    private var tv_message: AppCompatTextView? = null
    private var et_code: AppCompatEditText? = null
    /**
     * Only one timer is kept: each new timer cancels the previous one before replacing it.
     */
    var runTime: CountDownTimer? = null
    init {
        initView()
    }

    private fun initView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_xmm_code, null)
        tv_clear = inflate.findViewById(R.id.tv_clean)
        et_code = inflate.findViewById(R.id.et_code)
        tv_message = inflate.findViewById(R.id.tv_message)
        tv_btn = inflate.findViewById(R.id.tv_btn)
        // isSelected serves as the enabled flag, so taps during a countdown send no request.
        tv_btn!!.setOnClickListener {
            if(tv_btn!!.isSelected){
                groupCodeValidate()
            }
        }
        tv_clear!!.setOnClickListener {
            cancel()
        }
        setContentView(inflate)
    }

    override fun show() {
        setMarginScreen(R.dimen.qb_px_36)
        super.show()
        // Runs after every show, so reopening the dialog re-queries the wait time.
        getIsAllowInput()
    }

    override fun cancel() {
        // Stops the timer and resets the button before the dialog closes.
        runTime?.cancel()
        // CountDownTimer.cancel() does not call onFinish, so it is called here to leave the button
        // selected with its plain label.
        runTime?.onFinish()
        super.cancel()
    }

    fun getIsAllowInput() {
        Kalle.post(UrlConfig.getIsAllowInput).perform(object : SimpleCallback<IsAllowInputEntity>() {
            override fun onResponse(response: SimpleResponse<IsAllowInputEntity, String>) {
                // A failed response or null data changes nothing, so the button keeps whatever
                // state it had.
                if (response.isSucceed && response.succeed().data != null){
                    val data = response.succeed().data
                    if (data?.time!! > 0){
                        tv_btn!!.isSelected = false
                        runTime?.cancel()
                        // time is in seconds, so 30 becomes a 30000 ms timer ticking every 1000
                        // ms, and the label shows the whole seconds left, counting down from about
                        // 30.
                        runTime = object : CountDownTimer(((response.succeed().data?.time?:0) * 1000).toLong(), 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                tv_btn!!.text = "确认${millisUntilFinished / 1000}s"
                            }

                            override fun onFinish() {
                                tv_btn!!.isSelected = true
                                tv_btn!!.text = "确认"
                            }
                        }.start()
                    }else{
                        tv_btn!!.isSelected = true
                        tv_btn!!.text = "确认"
                    }
                }
            }
        })
    }

    fun groupCodeValidate() {
        // Null text is treated as empty, and blank input shows a toast without sending a request.
        val trim = et_code!!.text?.toString()?.trim() ?: ""
        if (trim.isEmpty()) {
            EToast.showToast("请输入项目码")
            return
        }
        Kalle.post(UrlConfig.groupCodeValidate)
            .param("groupCode", trim)
            .perform(object : SimpleCallback<GroupCodeValidateEntity>() {
                override fun onResponse(response: SimpleResponse<GroupCodeValidateEntity, String>) {
                    if (response.isSucceed && response.succeed().data != null){
                        val time = response.succeed().data?.time
                        val msg = response.succeed().data?.msg
                        // type selects the outcome: 1 means an invalid code with a cooldown, 2
                        // means the code was already verified, and 3 means success.
                        val type1 = response.succeed().data?.type == 1
                        if (type1) {
                            tv_message!!.setText("项目码无效，请重新输入")
                            tv_message!!.setTextColor(context.resources.getColor(R.color.cff0000))
                            runTime?.cancel()
                            // This timer starts even when time is null or 0, and Android finishes
                            // a zero-length timer at once, which reselects the button. onTick also
                            // deselects the button on every tick.
                            runTime = object : CountDownTimer(((time ?: 0) * 1000).toLong(), 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    tv_btn!!.isSelected = false
                                    tv_btn!!.text = "确认（${millisUntilFinished / 1000}s）"
                                }

                                override fun onFinish() {
                                    tv_btn!!.isSelected = true
                                    tv_btn!!.text = "确认"
                                }
                            }.start()
                        }else if (response.succeed().data?.type == 2){
                            tv_message!!.setText("该项目码已验证，请输入其他项目验证码")
                            tv_message!!.setTextColor(context.resources.getColor(R.color.cff0000))
                        }else if (response.succeed().data?.type == 3){
                            // cancel() stops any running timer first, and the callback fires 300
                            // ms after the dialog is cancelled.
                            cancel()
                            postDelayed({
                                callback.onXmmCheckSuccessful()
                            },300)

                        }
                    }

                }
            })
    }

    /**
     * Implemented by the caller, and called only when validation returns type 3.
     */
    interface XmmCodeCheckCallback {
        fun onXmmCheckSuccessful()
    }
}
