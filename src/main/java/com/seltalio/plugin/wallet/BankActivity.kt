/*
 * Lets the user confirm an account opening with an SMS code. getData shows the card details passed
 * in the Intent and keeps the id. The send-code button posts that id to the SMS endpoint, and the
 * Done button sends the id and the typed code to the open-account endpoint. Button state lives in
 * view tags: tv_select's tag is true when a code may be requested and false during the countdown,
 * and tv_root's tag tracks whether the code field is non-blank. After a successful open, the
 * result goes to MessageActivity as MessageEntity JSON and this screen finishes.
 */
package com.seltalio.plugin.wallet

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.cjs.widget.floatbuttonlayout.FloatButton
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.seltalio.plugin.wallet.entity.MessageEntity
import com.seltalio.plugin.wallet.entity.OpenAccountEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class BankActivity : EaseActivity() {

    /**
     * Read from the Intent in getData and sent with both the SMS request and the open-account
     * request; it is empty if the extra is missing.
     */
    private var id = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_check
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
        findViewById<FloatButton>(R.id.float_button).setOnClickListener {
            App.get().gotoKefu(this)
        }

    }

    /**
     * getData runs on every start, not only on create, so the id and the card details are read
     * again from the current Intent each time the screen becomes visible.
     */
    override fun doStartEvent() {
        super.doStartEvent()
        getData()

    }

    /**
     * Only restyles the Done button and records value in its tag: true gives the f7e00b background
     * with c141413 text, and false gives the fdf7bf background with c90908E text.
     * onButtomBtnOnclick does its own emptiness check and does not read this tag.
     */
    fun selectBtn(value: Boolean) {
        findViewById<AppCompatTextView>(R.id.tv_root).tag = value
        findViewById<AppCompatTextView>(R.id.tv_root).background =
            getContext()!!.resources.getDrawable(if (value) R.drawable.shape_color_f7e00b_radius_all6 else R.drawable.shape_color_fdf7bf_radius_all6)
        findViewById<AppCompatTextView>(R.id.tv_root).setTextColor(
            getContext()!!.resources.getColor(
                if (value) com.zdtx.todo.widget.R.color.c141413 else com.zdtx.todo.widget.R.color.c90908E
            )
        )
    }

    fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_root).text = "完成"
        // selectBtn is not called here, so the first look of the button comes from the layout
        // until the user types.
        findViewById<AppCompatTextView>(R.id.tv_root).tag = false
        findViewById<AppCompatTextView>(R.id.tv_root).setOnClickListener {
            onButtomBtnOnclick()
        }
        findViewById<AppCompatEditText>(R.id.et_subtitle).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimmed text decides the style, so a field holding only spaces counts as empty:
                // "  " gives false and " 12" gives true.
                selectBtn(s!!.toString().trim().isNotBlank())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_select).text = "获取验证码"
        // True means a code may be requested; taps while it is false, during the countdown, do
        // nothing.
        findViewById<AppCompatTextView>(R.id.tv_select).tag = true
        findViewById<AppCompatTextView>(R.id.tv_select).setOnClickListener {
            if (findViewById<AppCompatTextView>(R.id.tv_select).tag as Boolean) {
                Kalle.post(UrlConfig.getSendSms()).param("id", id)
                    .perform(object : SimpleCallback<CommonEntity>() {
                        override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                            // Only status "1" starts the countdown. Any other status or a null
                            // response leaves the button unchanged, so the user can tap again.
                            when (response?.succeed()?.status) {
                                "1" -> {
                                    // 60 second resend countdown
                                    object : CountDownTimer(60000, 1000) {
                                        override fun onFinish() {
                                            findViewById<AppCompatTextView>(R.id.tv_select).tag = true
                                            findViewById<AppCompatTextView>(R.id.tv_select).text = "获取验证码"
                                        }

                                        /**
                                         * Runs about once per second, and integer division rounds
                                         * the remaining time down, so 45 800 ms shows "45s". The
                                         * tag stays false on every tick until onFinish sets it
                                         * back to true.
                                         */
                                        override fun onTick(millisUntilFinished: Long) {
                                            findViewById<AppCompatTextView>(R.id.tv_select).tag = false
                                            findViewById<AppCompatTextView>(R.id.tv_select).text = "${millisUntilFinished / 1000}s后重发"
                                        }
                                    }.start()

                                }
                            }
                        }

                        // onCancel, onEnd and onException all close the dialog opened here, so it
                        // is dismissed however the request finishes.
                        override fun onStart() {
                            super.onStart()
                            showProgressDialog()
                        }

                        override fun onCancel() {
                            super.onCancel()
                            closeProgressDialog()
                        }

                        override fun onEnd() {
                            super.onEnd()
                            closeProgressDialog()
                        }

                        override fun onException(e: Exception?) {
                            super.onException(e)
                            closeProgressDialog()


                        }
                    })
            }
        }

        findViewById<TextView>(R.id.tv_title).text = "身份验证"
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            onBackPressed()
        }

    }

    private fun getData() {
        // Missing extras become empty strings, so the views never receive null.
        id = intent.getStringExtra("id") ?: ""
        val bankName = intent.getStringExtra("bankName") ?: ""
        val bankNode = intent.getStringExtra("bankNode") ?: ""
        val bankCardNumber = intent.getStringExtra("bankCardNumber") ?: ""
        val bankPhone = intent.getStringExtra("bankPhone") ?: ""
        findViewById<AppCompatTextView>(R.id.tv_bank_code_content).text = bankName
        // bankNode is not shown; it is kept only as the tag of the bank-name view.
        findViewById<AppCompatTextView>(R.id.tv_bank_code_content).tag = bankNode
        findViewById<AppCompatTextView>(R.id.tv_bank_name_content).text = bankCardNumber
        findViewById<AppCompatTextView>(R.id.tv_phone_content).text = bankPhone

    }


    fun onButtomBtnOnclick() {
        // The Done button stays clickable whatever its tag, so the trimmed text is checked again
        // here before any request.
        if (findViewById<AppCompatEditText>(R.id.et_subtitle).text.toString().trim().isEmpty()) {
            EToast.showToast("请填写验证码")
            return
        }
        // The trimmed code is sent as smsCode together with the id kept by getData.
        Kalle.get(UrlConfig.getOpenAccount()).param("id", id)
            .param("smsCode", findViewById<AppCompatEditText>(R.id.et_subtitle).text.toString().trim())
            .perform(object : SimpleCallback<OpenAccountEntity>() {
                override fun onResponse(response: SimpleResponse<OpenAccountEntity, String>?) {
                    if (response?.succeed()?.status == "1") {
                        // Inside apply, openStatus and bfOpenReason refer to the response data. A
                        // missing openStatus becomes 3 and a missing reason becomes an empty
                        // string. If data is null, nothing happens: no navigation and no toast.
                        response.succeed()?.data?.apply {
                            val bean = MessageEntity()
                            bean.openStatus = openStatus ?: 3
                            bean.bfOpenReason = bfOpenReason ?: ""
                            // The channel code here is always the ZB entry of TdTypeEnum, while
                            // BankInfoActivity passes the tapped channel's own code.
                            bean.tongdaoCode = AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.ZB.value
                            val intent = Intent(getContext(), MessageActivity::class.java)
                            intent.putExtra("bean", bean.toJson())
                            intent.putExtra("type", MessageEnum.WALLET.name)
                            startActivity(intent)
                            // finish removes this screen, so going back from MessageActivity does
                            // not return to code entry.
                            finish()
                        }

                    } else {
                        // Any status other than "1" lands here and shows the response's failure
                        // text; a null response passes null to the toast.
                        EToast.showToast(response?.failed())
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onCancel() {
                    super.onCancel()
                    closeProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onException(e: Exception?) {
                    super.onException(e)
                    closeProgressDialog()
                }
            })
    }
}
