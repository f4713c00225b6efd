/*
 * Takes the card id and the number being replaced from the intent extras. The user types the new
 * number, asks for a code, then submits. getCode and bind each check the typed number before any
 * request. Each posts a JSON body through Kalle, tagged with the activity, with the progress
 * dialog shown between onStart and onEnd. A sent code starts a 60-second countdown on the code
 * button. The countdown is held in timer and cancelled when the activity is destroyed.
 */
package com.seltalio.host.doctor_assistant.user.account

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

/**
 * Binds a new phone number after the four-element check of the identity (phone and cardId come
 * back from it): an SMS code is sent to the new number, and number, code, cardId and the old
 * number are submitted together. Success shows the "更换成功" screen.
 */
class ReplaceBindPhoneActivity : EaseActivity() {

    /** The card id confirmed by the identity check. */
    private var cardId = ""

    /** The number being replaced: old_phone from the login help flow, else the signed-in account's. */
    private var oldPhone = ""

    /**
     * This stays null until a code request succeeds. It cannot be replaced while running, because
     * the button stays disabled until onFinish.
     */
    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int? {
        return R.layout.activity_replace_bind_phone
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A missing extra becomes an empty string, which is still sent as cardId in bind.
        cardId = intent.getStringExtra("cardId") ?: ""
        // The stored account phone is used only when the intent carries no old_phone.
        oldPhone = intent.getStringExtra("old_phone") ?: FinalKit.fetchString(AppConfig.PHONE)

        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "绑定新手机号"
        findViewById<TextView>(R.id.tv_old_phone).text = "原手机号：" + FinalKit.MobilePsw(oldPhone)
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener { getCode() }
        findViewById<TextView>(R.id.tv_btn_next).setOnClickListener { bind() }
    }

    /**
     * The field is read at each call and trimmed, so bind uses whatever is typed at submit time.
     */
    private fun newPhone(): String = findViewById<AppCompatEditText>(R.id.et_phone).text.toString().trim()

    fun getCode() {
        val newPhone = newPhone()
        // A badly formed number stops here with a toast, and no request is made.
        if (!FinalKit.isMobile(newPhone)) {
            EToast.showToast("请输入正确的手机号码")
            return
        }
        val map = mutableMapOf("phone" to newPhone)
        Kalle.post(UrlConfig.getVerifyBindNewFour).body(JsonBodyUtil.BuilderString(map)).tag(this)
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                    // After a failure no countdown starts, so the button stays enabled for another
                    // try.
                    if (!response.isSucceed) {
                        EToast.showToast(response.failed())
                        return
                    }
                    EToast.showToast(response.succeed().message)
                    val tvCode = findViewById<TextView>(R.id.tv_get_code)
                    // Disabling the button during the countdown stops repeated sends to the same
                    // number.
                    tvCode.isEnabled = false
                    // The countdown runs 60000 ms with a tick every 1000 ms. The label uses
                    // integer division: 59000 ms shows "59s" and 58999 ms shows "58s".
                    timer = object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            tvCode.text = "${millisUntilFinished / 1000}s"
                        }

                        // When the countdown ends, the button is enabled again with the retry
                        // label.
                        override fun onFinish() {
                            tvCode.isEnabled = true
                            tvCode.text = "重新获取"
                        }
                    }.start()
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

    fun bind() {
        val newPhone = newPhone()
        if (!FinalKit.isMobile(newPhone)) {
            EToast.showToast("请输入正确的手机号码")
            return
        }
        // The code is only checked for being non-empty here. Whether it matches is left to the
        // server.
        val code = findViewById<AppCompatEditText>(R.id.et_code).text.toString().trim()
        if (code.isEmpty()) {
            EToast.showToast("请输入短信验证码")
            return
        }
        // All four values go in one body. cardId and oldPhone come from doCreateEvent, and they
        // may be empty strings.
        val map = mutableMapOf(
            "phone" to newPhone, "verifyCode" to code, "cardId" to cardId, "oldPhone" to oldPhone
        )
        Kalle.post(UrlConfig.bindNewPhoneByFour).body(JsonBodyUtil.BuilderString(map)).tag(this)
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                    if (!response.isSucceed) {
                        EToast.showToast(response.failed())
                        return
                    }
                    // A signed-in user keeps working under the new number.
                    if (!FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()) {
                        FinalKit.putString(AppConfig.PHONE, newPhone)
                    }
                    // finish() removes this screen, so back from the result screen does not return
                    // to the filled form.
                    startActivity(Intent(getContext(), MessageViewActivity::class.java).putExtra("type", 1))
                    finish()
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
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone.
        timer?.cancel()
    }
}
