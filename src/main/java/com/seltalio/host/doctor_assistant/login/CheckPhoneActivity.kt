/*
 * Lets the user confirm their current phone number with an SMS code before moving on to
 * BindPhoneActivity. The number arrives in the "phone" extra, is shown read-only, and is sent with
 * every image-code and SMS request. First the user types the code from the image, and
 * getverifyCode sends it to request an SMS. That starts a 60-second countdown, and when it ends a
 * new image is loaded. checkphone then sends the SMS code and, on success, passes it on to
 * BindPhoneActivity. The shared timer field always holds the latest countdown, so doDestroyEvent
 * can cancel it.
 */
package com.seltalio.host.doctor_assistant.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import kotlinx.android.synthetic.main.activity_checkphone.*

class CheckPhoneActivity : EaseActivity() {
    // Holds the most recent countdown. It starts as a timer that is never started, so
    // doDestroyEvent can call cancel even if no SMS was ever requested.
    var timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {

        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }
    // The number being verified. It feeds the image URL and the SMS request.
    var oldPhone = ""
    override fun getLayoutId(): Int? {
        return R.layout.activity_checkphone
    }
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A missing extra becomes an empty string, so later string building never sees null.
        oldPhone = intent.getStringExtra("phone") ?: ""
        tv_title.text = ""
        // Shows what FinalKit.MobilePsw returns for the number, greyed out and not focusable, so
        // the user cannot edit it.
        edit_phone.setText(FinalKit.MobilePsw(oldPhone))
        edit_phone.setTextColor(resources.getColor(R.color.c888888))
        edit_phone.isFocusable = false
        rl_back.setOnClickListener { finish() }
        tv_phone_colose.visibility = View.INVISIBLE

        tv_btn.setOnClickListener {
            checkphone()
        }
        tv_btn.text = "下一步"
        // Loads an image code as soon as the screen opens. Both the text link and the image itself
        // reload it.
        checkImg(oldPhone)

        tv_check_img.setOnClickListener { checkImg(oldPhone) }
        login_getimgcode.setOnClickListener { checkImg(oldPhone) }
        tv_time.setOnClickListener { getverifyCode() }
        tv_time.text = "获取验证码"
        tv_time.isEnabled = true
    }

    fun checkImg(phone: String) {
        edit_img_code.setText("")
        // The phone goes in the query string, so each image is requested for this number.
        val url = UrlConfig.codeImage + "?phone=" + phone
        // Using the current time as the signature gives each call a new cache key, so Glide
        // fetches a fresh image instead of showing a cached one.
        Glide.with(context!!).load(url)
                .apply(RequestOptions.signatureOf(ObjectKey(System.currentTimeMillis()))).into(login_getimgcode)
    }

    /**
     * 校验验证码
     */
    fun checkphone() {
        val phone_code = edit_code.text.toString().trim()
        // A blank SMS code is rejected locally without any request.
        if (phone_code.isBlank()) { //短信验证吗
            EToast.showToast("请输入短信验证码")
            return
        }
        Kalle.get(UrlConfig.verifyOldPhoneMsg)
                .param("verifyCode", edit_code.text.toString().trim())
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String>) {
                        if (response.isSucceed) {
                            // On success the entered code is forwarded as "verifyCode", and this
                            // screen is closed so Back does not return to it.
                            val intent = Intent(context!!, BindPhoneActivity::class.java)
                            intent.putExtra("verifyCode", edit_code.text.toString().trim())
                            startActivity(intent)
                            finish()
                        } else {
                            EToast.showToast(response.failed())
                        }
                    }

                })
    }

    /**
     * 获取验证码
     */
    fun getverifyCode() {
        // An image code is required before an SMS can be requested.
        val phone_code = edit_img_code.text.toString().trim()
        if (phone_code.isBlank()) { //图形验证码
            EToast.showToast("请输入图形验证码")
            return
        }
        Kalle.get(UrlConfig.sendOldNewMessage)
                .param("phone", oldPhone)
                .param("imgVerifyCode", edit_img_code.text.toString().trim())
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String>) {
                        if (response.isSucceed) {
                            EToast.showToast(response.succeed().message)
                            // The toast is still shown, but views are not touched once the
                            // activity is finishing or destroyed.
                            if (this@CheckPhoneActivity.isFinishing || this@CheckPhoneActivity.isDestroyed) return
                            tv_time.isEnabled = false
                            // Replaces the field so doDestroyEvent cancels this running timer.
                            // Ticks come every 1000 ms over 60000 ms, and 42500 ms left shows as
                            // "42s". The button stays disabled until onFinish.
                            timer = object : CountDownTimer(60000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    tv_time.text = "${millisUntilFinished / 1000}s"
                                }

                                // Re-enables the button, sets it to "get again", and loads a new
                                // image so the next request uses a fresh image code.
                                override fun onFinish() {
                                    tv_time.isEnabled = true
                                    tv_time.text = "重新获取"
                                    checkImg(oldPhone)
                                }
                            }.start()
                        } else {
                            EToast.showToast(response.failed())
                        }
                    }

                })
    }

    override fun doDestroyEvent() {
        super.doDestroyEvent()
        // Stops a running countdown so its callbacks do not update views after destroy.
        timer.cancel()
    }

}
