/*
 * Screen for binding a new phone number. Typing an 11-character number loads an image captcha for
 * it. Entering that captcha lets the user request an SMS code, sent together with the verifyCode
 * from the launching intent, and a successful send starts a 60-second countdown on the send label.
 * Submitting the phone with the SMS code calls the update endpoint and closes the screen on
 * success. The timer field is shared between the send flow and teardown, which cancels whatever
 * countdown it holds.
 */
package com.seltalio.host.doctor_assistant.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.view.verifycode.MyEditText
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class BindPhoneActivity : EaseActivity(){

    override fun getLayoutId(): Int? {
        return R.layout.activity_checkphone
    }

    /**
     * Filled from the launching intent's "verifyCode" extra, or empty if absent, and forwarded
     * with every SMS request.
     */
    var oldVerifyCode = ""
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        oldVerifyCode = intent.getStringExtra("verifyCode") ?: ""
        findViewById<TextView>(R.id.tv_title).setText("")
        findViewById<TextView>(R.id.tv_title2).setText("绑定新手机号")
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_btn).setOnClickListener {
            checkphone()
        }


        findViewById<TextView>(R.id.tv_btn).setText("完成")


        // Tapping either the refresh label or the image reloads the captcha for the number
        // currently typed.
        findViewById<TextView>(R.id.tv_check_img).setOnClickListener {
            checkImg(findViewById<MyEditText>(R.id.edit_phone).text.toString().trim())
        }
        findViewById<ImageView>(R.id.login_getimgcode).setOnClickListener {
            checkImg(findViewById<MyEditText>(R.id.edit_phone).text.toString().trim())
        }

        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            getverifyCode()
        }
        findViewById<TextView>(R.id.tv_time).setText("获取验证码")
        findViewById<TextView>(R.id.tv_time).setEnabled(true)

        // The clear button starts hidden; the text watcher shows it only while the phone field
        // holds non-blank text.
        findViewById<TextView>(R.id.tv_phone_colose).setVisibility(View.INVISIBLE)

        findViewById<TextView>(R.id.tv_phone_colose).setOnClickListener {
            findViewById<MyEditText>(R.id.edit_phone).setText("")
        }

        findViewById<MyEditText>(R.id.edit_phone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

            // Every edit reloads the captcha, so it appears once the number reaches 11 characters
            // and is blanked for any other length.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkImg(s.toString().trim())
                if (s.toString().trim().isNullOrBlank()) {
                    findViewById<TextView>(R.id.tv_phone_colose).setVisibility(View.INVISIBLE)
                } else {
                    findViewById<TextView>(R.id.tv_phone_colose).setVisibility(View.VISIBLE)
                }
            }
        })
        findViewById<TextView>(R.id.tv_check_img).setText("")


    }

    /**
     * Always blanks the refresh label and image first, then loads a captcha only for an
     * 11-character number; for example, a 10-character input stops after the blanking and leaves
     * no image.
     */
    fun checkImg(phone: String?) {
        findViewById<TextView>(R.id.tv_check_img).setText("")
        Glide.with(getContext()!!).load("").apply(RequestOptions.signatureOf(ObjectKey(System.currentTimeMillis())))
            .into(findViewById<View>(R.id.login_getimgcode) as ImageView)
        if (phone.isNullOrBlank()) {
            return
        }
        if (phone.length != 11) {
            return
        }
        findViewById<TextView>(R.id.tv_check_img).setText("换一张")
        // A captcha typed for the previous image is cleared because a new image is about to
        // replace it.
        findViewById<MyEditText>(R.id.edit_img_code).setText("")
        val imgurl = UrlConfig.codeImage + "?phone=" + phone
        // The current-time signature gives each load a new cache key, so Glide fetches a fresh
        // image instead of reusing a cached one.
        Glide.with(getContext()!!).load(imgurl).apply(RequestOptions.signatureOf(ObjectKey(System.currentTimeMillis())))
            .into(findViewById<View>(R.id.login_getimgcode) as ImageView)
    }

    /**
     * Checks only that the phone and SMS code are non-blank before the request; on success it
     * shows the server message and finishes, otherwise it shows the failure text and stays open.
     */
    fun checkphone() {
        val phone = findViewById<MyEditText>(R.id.edit_phone).text.toString().trim()
        if (phone.isNullOrBlank()) {
            EToast.showToast("请输入手机号码")
            return
        }
        val code = findViewById<MyEditText>(R.id.edit_code).text.toString().trim()
        if (code.isNullOrBlank()) {
            EToast.showToast("请输入短信验证码")
            return
        }


        Kalle.get(UrlConfig.updatePhone).param("phone", phone).param("verifyCode", code).perform(object : SimpleCallback<CommonModel>(){
            override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                if (response.isSucceed) {
                    val succeed = response.succeed()
                    EToast.showToast(succeed.message)
                    finish()
                    return
                }
                EToast.showToast(response.failed())
            }
        })
    }

    // Placeholder until a verification code is requested; replaced by the countdown in getverifyCode
    var timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
        }
    }

    /**
     * Requires a non-blank phone and captcha; both go to the send endpoint together with
     * oldVerifyCode.
     */
    fun getverifyCode() {
        val phone = findViewById<MyEditText>(R.id.edit_phone).text.toString().trim()
        if (phone.isNullOrBlank()) {
            EToast.showToast("请输入手机号码")
            return
        }
        val imgCode = findViewById<MyEditText>(R.id.edit_img_code).text.toString().trim()
        if (imgCode.isNullOrBlank()) {
            EToast.showToast("请输入图形验证码")
            return
        }




        Kalle.get(UrlConfig.sendOldNewMessage).param("phone", phone).param("imgVerifyCode", imgCode).param("verifyCode", oldVerifyCode).perform(object : SimpleCallback<BaseModel>(){
            override fun onResponse(response: SimpleResponse<BaseModel, String>) {
                if (response.isSucceed) {

                    EToast.showToast(response.succeed().message)
                    // The response can arrive after the screen has closed, and in that case no
                    // views are touched and no countdown is started.
                    if (isFinishing || isDestroyed) return
                    // Disabled so no further send request can be made while the countdown runs.
                    findViewById<TextView>(R.id.tv_time).setEnabled(false)
                    // Replaces the field so that doDestroyEvent cancels this running countdown;
                    // each tick shows the whole seconds left, e.g. 45000 ms left shows "45s".
                    timer = object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tv_time).setText((millisUntilFinished / 1000).toString() + "s")
                        }

                        // Re-enables sending and reloads the captcha for the number still in the
                        // field, which also clears the captcha typed before.
                        override fun onFinish() {
                            findViewById<TextView>(R.id.tv_time).setEnabled(true)
                            findViewById<TextView>(R.id.tv_time).setText("重新获取")
                            checkImg(findViewById<MyEditText>(R.id.edit_phone).text.toString().trim())
                        }
                    }.start()
                    return
                }
                EToast.showToast(response.failed())
            }
        })
    }

    override fun doDestroyEvent() {
        super.doDestroyEvent()
        // Stops a running countdown so its callbacks stop updating this screen's views after it is
        // destroyed.
        timer.cancel()
    }
}
