/*
 * Runs the form that changes the wallet's bound bank card. The user picks a bank in
 * BankListActivity, types the card number and phone, requests an SMS code, and submits. Form state
 * lives in view tags: tv_root's tag says whether the submit button looks active, tv_select's tag
 * says whether a new code may be requested, and tv_bank_code_content's tag holds the chosen bank
 * code. initView wires the listeners at creation, and initData fills in the account holder's name
 * on each start. onButtomBtnOnclick checks the fields in order, sends the change request, then
 * opens MessageActivity and finishes.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.entity.AccountSysGetWalletBankInfoEntity
import com.seltalio.plugin.wallet.entity.BannkListEntity
import com.seltalio.plugin.wallet.entity.CommonConfig
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.yanzhenjie.kalle.simple.SimpleUrlRequest

import com.zdtx.todo.widget.R as TodoR

class ChangeXrkWalletBankActivity : EaseActivity() {

    override fun getLayoutId(): Int? {
        return R.layout.activity_bank
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
    }

    override fun doStartEvent() {
        super.doStartEvent()
        initData()
    }

    /**
     * Only changes the look and the tag of the submit button. onButtomBtnOnclick never reads this
     * tag and runs its own checks on every tap.
     */
    fun selectBtn(isSelect: Boolean) {
        findViewById<AppCompatTextView>(R.id.tv_root).setTag(isSelect)
        findViewById<AppCompatTextView>(R.id.tv_root).setBackground(
            context!!.resources.getDrawable(
                if (isSelect) R.drawable.shape_color_f7e00b_radius_all6 else R.drawable.shape_color_fdf7bf_radius_all6
            )
        )
        findViewById<AppCompatTextView>(R.id.tv_root).setTextColor(context!!.resources.getColor(if (isSelect) TodoR.color.c141413 else TodoR.color.c90908E))
    }

    fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_root).setText("完成")
        // The tag starts false to match an empty code field; the look is only updated once the
        // code field's text changes.
        findViewById<AppCompatTextView>(R.id.tv_root).setTag(false)
        findViewById<AppCompatTextView>(R.id.tv_root).setOnClickListener {
            onButtomBtnOnclick()
        }
        findViewById<AppCompatEditText>(R.id.et_subtitle).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming first means a code field holding only spaces, e.g. "  ", still counts
                // as empty, so the button keeps its inactive look.
                selectBtn(!s!!.toString().trim().isNullOrBlank())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<AppCompatTextView>(R.id.tv_select).setText("获取验证码")
        // True means a code may be requested. The countdown sets it false on each tick and back to
        // true when it finishes.
        findViewById<AppCompatTextView>(R.id.tv_select).setTag(true)
        findViewById<AppCompatTextView>(R.id.tv_select).setOnClickListener {
            val tag = findViewById<AppCompatTextView>(R.id.tv_select).getTag() as Boolean
            // While the countdown runs the tag is false, so taps are ignored without any message.
            if (tag) {
                val phone = if (!findViewById<AppCompatEditText>(R.id.tv_phone_content).getText().toString().trim()
                        .isBlank()
                ) findViewById<AppCompatEditText>(R.id.tv_phone_content).getText().toString().trim() else ""
                if (phone.isEmpty()) {
                    EToast.showToast("请填写预留手机号")
                    return@setOnClickListener
                } else {
                    // The progress dialog opens in onStart and is closed by onCancel, onEnd or
                    // onException, so it does not stay on screen whichever way the request ends.
                    Kalle.post(UrlConfig.getAccountSysSendSms())
                        .param("phone", phone)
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

                            override fun onException(e: Exception) {
                                super.onException(e)
                                closeProgressDialog()
                            }

                            override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {

                                val entity = response?.succeed()
                                // Only status "1" starts the countdown. Any other status, or a
                                // failed response where succeed() gives null, leaves the button
                                // ready and shows nothing.
                                if (entity?.status == "1") {
                                    // 60 s resend countdown, ticking every second
                                    object : CountDownTimer(
                                        60000L,
                                        1000L
                                    ) {
                                        override fun onTick(millisUntilFinished: Long) {
                                            findViewById<AppCompatTextView>(R.id.tv_select).setTag(false)
                                            // Integer division gives whole seconds, so 59400 ms
                                            // left shows 59.
                                            findViewById<AppCompatTextView>(R.id.tv_select).setText("${millisUntilFinished / 1000}s后重发")
                                        }

                                        /**
                                         * Makes the button usable again and restores its original
                                         * label.
                                         */
                                        override fun onFinish() {
                                            findViewById<AppCompatTextView>(R.id.tv_select).setTag(true)
                                            findViewById<AppCompatTextView>(R.id.tv_select).setText("获取验证码")
                                        }
                                    }.start()


                                }
                            }

                        })
                }
            }
        }
        findViewById<TextView>(R.id.tv_title).setText("更换银行卡")
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.tv_message).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.tv_bank_code_content).setOnClickListener {
            // Request code 10001 must match the check in doActivityResultEvent, which also
            // requires result code 10001.
            startActivityForResult(
                Intent(
                    this,
                    BankListActivity::class.java
                ), 10001
            )
        }
    }

    private fun initData() {
        // No progress dialog is shown and failures are ignored; of the reply, only the holder's
        // full name is used.
        Kalle.post(UrlConfig.getAccountSysGetWalletBankInfo())
            .perform(object : SimpleCallback<AccountSysGetWalletBankInfoEntity>() {

                override fun onResponse(response: SimpleResponse<AccountSysGetWalletBankInfoEntity, String>?) {
                    if (response!!.isSucceed()) {
                        findViewById<AppCompatTextView>(R.id.tv_user_name_content).setText(response.succeed().data?.fullName)
                    }
                }

            })
    }

    fun onButtomBtnOnclick() {
        // If no bank has been picked yet the tag is null and becomes "", which stops the submit
        // here.
        val tv_bank_code = findViewById<AppCompatTextView>(R.id.tv_bank_code_content).tag as String? ?: ""
        if (tv_bank_code.isBlank()) {
            EToast.showToast("请选择银行")
            return
        }
        // The bank's displayed name must also be non-blank, because both the code and the name are
        // sent.
        val tv_bank_code_selectss = if (findViewById<AppCompatTextView>(R.id.tv_bank_code_content).getText().toString().trim()
                .isNullOrBlank()
        ) "" else findViewById<AppCompatTextView>(R.id.tv_bank_code_content).getText().toString().trim()
        if (tv_bank_code_selectss.isBlank()) {
            EToast.showToast("请选择银行")
            return
        }
        // This field's value is sent as bankCardNumber.
        val tv_bank_names =
            if (findViewById<AppCompatEditText>(R.id.tv_bank_name_content).getText().toString().trim().isBlank()) "" else findViewById<AppCompatEditText>(R.id.tv_bank_name_content).getText().toString().trim()
        if (tv_bank_names.isBlank()) {
            EToast.showToast("请填写银行卡号")
            return
        }
        val et_etphones =
            if (findViewById<AppCompatEditText>(R.id.tv_phone_content).getText().toString().trim().isBlank()) "" else findViewById<AppCompatEditText>(R.id.tv_phone_content).getText().toString().trim()
        if (et_etphones.isBlank()) {
            EToast.showToast("请填写手机号")
            return
        }
        // The SMS code is only checked for being present; there is no length or format check.
        if (findViewById<AppCompatEditText>(R.id.et_subtitle).getText().toString().trim().isEmpty()) {
            EToast.showToast("请填写验证码")
            return
        }
        (Kalle.get(UrlConfig.getChangeWalletBankCard())
            .param("bankPhone", findViewById<AppCompatEditText>(R.id.tv_phone_content).getText().toString().trim())
            .param("bankNode", findViewById<AppCompatTextView>(R.id.tv_bank_code_content).getTag() as String)
            .param("bankName", findViewById<AppCompatTextView>(R.id.tv_bank_code_content).getText().toString().trim())
            .param("bankCardNumber", findViewById<AppCompatEditText>(R.id.tv_bank_name_content).getText().toString().trim())
            .param("smsCode", findViewById<AppCompatEditText>(R.id.et_subtitle).getText().toString().trim()) as SimpleUrlRequest.Api)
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

                override fun onException(e: Exception) {
                    super.onException(e)
                    closeProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {

                    val entity = response?.succeed()
                    // Any non-null success entity counts as done, whatever its status. A data
                    // value of "-500" picks the CHANG_XRK_BANK_ING message and anything else picks
                    // CHANG_XRK_BANK. finish() removes this form from the back stack.
                    if (entity != null) {
                        val intent = Intent(context, MessageActivity::class.java)
                        if (entity.data == "-500") {
                            intent.putExtra(
                                "type",
                                MessageEnum.CHANG_XRK_BANK_ING.name
                            )
                        } else {
                            intent.putExtra(
                                "type",
                                MessageEnum.CHANG_XRK_BANK.name
                            )
                        }
                        startActivity(intent)
                        finish()
                    } else {
                        // Shows the failure message from the response when there is no success
                        // entity.
                        EToast.showToast(response!!.failed())
                    }
                }

            })

    }


    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        // Any other result code, such as the user leaving the bank list without choosing, leaves
        // the chosen bank as it was.
        if (requestCode == 10001 && resultCode == 10001) {
            // The chosen bank arrives as JSON in the "bean" extra and is parsed into
            // BannkListEntity.Data.
            val headEntity = CommonConfig.fromJson(
                data!!.getStringExtra("bean") ?: "",
                BannkListEntity.Data::class.java
            )
            // The label shows the bank name while the tag keeps the bank code; onButtomBtnOnclick
            // checks and sends both.
            findViewById<AppCompatTextView>(R.id.tv_bank_code_content).setText(headEntity.bankName ?: "")
            findViewById<AppCompatTextView>(R.id.tv_bank_code_content).setTag(headEntity.bankCode ?: "")
        }
    }

}
