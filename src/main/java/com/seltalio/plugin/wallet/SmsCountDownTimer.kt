/*
 * Counts down the SMS code button of OpenQinbaoActivity in 1000 ms steps. Each tick disables the
 * button and shows the seconds left, and onFinish re-enables it and restores its label.
 */
package com.seltalio.plugin.wallet

import android.os.CountDownTimer

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.R

class SmsCountDownTimer : CountDownTimer {
    var activity: OpenQinbaoActivity? = null

    constructor(activity: OpenQinbaoActivity, time: Long) : super(time, 1000) {
        this.activity = activity;
    }

    override fun onFinish() {
        activity?.findViewById<AppCompatTextView>(R.id.tv_yzm_buttom)?.isEnabled = true;
        activity?.findViewById<AppCompatTextView>(R.id.tv_yzm_buttom)?.text = "获取验证码"
    }

    override fun onTick(millisUntilFinished: Long) {
        activity?.findViewById<AppCompatTextView>(R.id.tv_yzm_buttom)?.isEnabled = false;
        // Integer division truncates, so 59998 ms remaining shows as 59s.
        activity?.findViewById<AppCompatTextView>(R.id.tv_yzm_buttom)?.text = "${millisUntilFinished / 1000}s后重发"
    }
}
