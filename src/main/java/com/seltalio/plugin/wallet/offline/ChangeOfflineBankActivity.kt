/*
 * Lets the user replace the bank card on file. They pick a bank in BankListActivity, enter a card
 * number and the phone number held by the bank, request an SMS code, then submit. initView wires
 * the listeners, and initData fills in the account holder's name each time the screen starts. The
 * chosen bank lives only in tv_bank_code_content: its text holds the name and its tag holds the
 * code. Both are set in doActivityResultEvent and read in onButtomBtnOnclick. Both Kalle posts
 * show the progress dialog on start and close it on end, cancel or exception.
 */
package com.seltalio.plugin.wallet.offline

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.BankListActivity
import com.seltalio.plugin.wallet.MessageActivity
import com.seltalio.plugin.wallet.MessageEnum
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.entity.BannkListEntity
import com.seltalio.plugin.wallet.entity.CommonConfig
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.seltalio.plugin.wallet.offline.entity.OffLineBankInfoEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import kotlinx.android.synthetic.main.activity_offline_bank.*

class ChangeOfflineBankActivity : EaseActivity() {
    // The synthetic view ids used throughout this class (tv_root, et_subtitle, tv_select and so
    // on) come from this layout.
    override fun getLayoutId(): Int? {
        return R.layout.activity_offline_bank
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
    }

    // This runs on every start event, not only at creation, so the name is fetched again each time
    // the screen returns, including after BankListActivity closes.
    override fun doStartEvent() {
        super.doStartEvent()
        initData()
    }

    // Only the button's look and its Boolean tag change here; the tv_root click listener does not
    // check that tag and always calls onButtomBtnOnclick, which does its own field checks.
    fun selectBtn(isSelect: Boolean) {
        tv_root.tag = isSelect
        tv_root.background = context!!.resources!!.getDrawable(if (isSelect) R.drawable.shape_color_f7e00b_radius_all6 else R.drawable.shape_color_fdf7bf_radius_all6)
        tv_root.setTextColor(context!!.resources!!.getColor(if (isSelect) com.zdtx.todo.widget.R.color.c141413 else com.zdtx.todo.widget.R.color.c90908E))
    }

    fun initView() {
        tv_root.text = "完成"
        // The button starts in the inactive style and switches only while the code field holds
        // text.
        tv_root.tag = false
        tv_root.setOnClickListener {
            onButtomBtnOnclick()
        }
        et_subtitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed before the check, so " 12 " activates the button, while "
                // " keeps it inactive.
                selectBtn(!s!!.toString().trim().isNullOrBlank())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        tv_select.text = "获取验证码"
        // tv_select.tag gates resending: true allows a send, each countdown tick sets it to false,
        // and onFinish sets it back to true.
        tv_select.tag = true
        tv_select.setOnClickListener {
            if (tv_select.tag as Boolean) {
                val phone = tv_phone_content.text.toString().trim()
                val bankPhone = phone.let { if (it.isNotBlank()) it else "" }
                // An empty phone number stops here with a toast, before any request is made.
                if (bankPhone.isEmpty()) {
                    EToast.showToast("请填写预留手机号")
                    return@setOnClickListener
                }
                Kalle.post(UrlConfig.getOffLineSendSms())
                    .param("bankPhone", bankPhone)
                    .perform(object : SimpleCallback<CommonEntity>() {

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

                        override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                            // Only status "1" starts the 60 000 ms timer with 1 000 ms ticks, so
                            // the label counts down by whole seconds (millis / 1000) until
                            // onFinish restores it. Any other status leaves the button enabled and
                            // shows nothing.
                            if (response?.succeed()?.status == "1") {
                                object : CountDownTimer(60000, 1000) {
                                    override fun onFinish() {
                                        tv_select.tag = true
                                        tv_select.text = "获取验证码"
                                    }

                                    override fun onTick(millisUntilFinished: Long) {
                                        tv_select.tag = false
                                        tv_select.text = "${millisUntilFinished / 1000}s后重发"
                                    }
                                }.start()
                            }
                        }

                        override fun onException(e: Exception?) {
                            super.onException(e)
                            closeProgressDialog()
                        }
                    })

            }

        }
        tv_title.text = "更换银行卡"
        rl_back.setOnClickListener {
            onBackPressed()
        }
        tv_message.visibility = View.GONE
        tv_bank_code_content.setOnClickListener {
            // Request code 10001 is matched in doActivityResultEvent, which also requires the
            // result code to be 10001.
            startActivityForResult((Intent(this, BankListActivity::class.java)), 10001)
        }
    }

    fun initData() {
        Kalle.get(UrlConfig.getGetBankInfo()).perform(object : SimpleCallback<OffLineBankInfoEntity>() {
            override fun onResponse(response: SimpleResponse<OffLineBankInfoEntity, String>?) {
                if (response?.isSucceed == true) {
                    tv_user_name_content.text = response.succeed().data?.fullName
                }
            }
        })
    }

    fun onButtomBtnOnclick() {
        // The bank code in the tag is checked first; a null tag or a blank code both count as no
        // bank chosen.
        if (tv_bank_code_content.tag == null || (tv_bank_code_content.tag as String).isBlank()) {
            EToast.showToast("请选择银行")
            return
        }
        // Each let block returns from the whole method on blank input. The checks run in field
        // order, so only the first missing field is reported, e.g. with both the card number and
        // the phone empty, only the card-number toast appears.
        val bankName = tv_bank_code_content.text.toString().trim().let {
            if (it.isBlank()) {
                EToast.showToast("请选择银行")
                return
            }
            it
        }
        val bankCardNumber = tv_bank_name_content.text.toString().trim().let {
            if (it.isBlank()) {
                EToast.showToast("请填写银行Ⅰ类卡号")
                return
            }
            it
        }
        val bankPhone = tv_phone_content.text.toString().trim().let {
            if (it.isBlank()) {
                EToast.showToast("请填写银行预留手机号")
                return
            }
            it
        }
        // The value is already trimmed, so isEmpty rejects all-whitespace input just as isBlank
        // would.
        val checkNumber = et_subtitle.text.toString().trim().let {
            if (it.isEmpty()) {
                EToast.showToast("请填写验证码")
                return
            }
            it
        }
        // bankNode sends the bank code from the tag, while bankName sends the visible bank name.
        Kalle.post(UrlConfig.getChangeBankCard())
            .param("bankPhone", tv_phone_content.text.toString().trim())
            .param("bankNode", tv_bank_code_content.tag as String)
            .param("bankName", tv_bank_code_content.text.toString().trim())
            .param("bankCardNumber", tv_bank_name_content.text.toString().trim())
            .param("smsCode", et_subtitle.text.toString().trim())
            .perform(object : SimpleCallback<CommonEntity>() {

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

                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    // Any parsed success body leads to MessageActivity, whatever its status. A
                    // data value of "-500" selects CHANG_XRK_BANK_ING, and anything else selects
                    // CHANG_XRK_BANK. finish() then removes this form from the back stack.
                    if (response?.succeed() != null) {
                        val intent = Intent(context, MessageActivity::class.java)
                        if (response.succeed().data == "-500") {
                            intent.putExtra("type", MessageEnum.CHANG_XRK_BANK_ING.name)
                        } else {
                            intent.putExtra("type", MessageEnum.CHANG_XRK_BANK.name)
                        }
                        startActivity(intent)
                        finish()
                    } else {
                        // On the failure branch, the failure message from the response is shown as
                        // a toast and the form stays open.
                        EToast.showToast(response!!.failed())
                    }
                }

                override fun onException(e: Exception?) {
                    super.onException(e)
                    closeProgressDialog()
                }
            })
    }

    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        // Only a result carrying both codes as 10001 is handled; other results leave the chosen
        // bank unchanged.
        if (requestCode == 10001 && resultCode == 10001) {
            // The "bean" extra is parsed as JSON into BannkListEntity.Data, with "" passed when
            // the extra is missing.
            val bean = CommonConfig.fromJson(data!!.getStringExtra("bean") ?: "", BannkListEntity.Data::class.java)

            tv_bank_code_content.text = bean.bankName ?: ""
            // A missing bank code is stored as "". onButtomBtnOnclick treats "" as no bank chosen,
            // so a bank without a code cannot be submitted.
            tv_bank_code_content.tag = bean.bankCode ?: ""
        }
    }


}
