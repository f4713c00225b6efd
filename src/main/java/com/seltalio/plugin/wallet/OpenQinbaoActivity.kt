/*
 * Provides a form to open a wallet. It prefills the bound card from the server, lets the user pick
 * a bank from BankListActivity and requests an SMS code. It then posts every field to the
 * open-wallet endpoint. tv_bank_code_content is state shared by those steps: its text holds the
 * bank name and its tag holds the bank code that openXRK sends as bankNode. A valid code request
 * starts a 60-second SmsCountDownTimer that locks the code button. A successful submit opens the
 * Flutter result view and closes this screen.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.flutter.FlutterUI
import com.seltalio.plugin.wallet.entity.AccountSysGetWalletBankInfoEntity
import com.seltalio.plugin.wallet.entity.BannkListEntity
import com.seltalio.plugin.wallet.entity.CommonConfig
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * 开通钱包
 */
@Deprecated("【已废弃】")
class OpenQinbaoActivity : EaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_open_qianbao
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        findViewById<TextView>(R.id.tv_title).text = "开通钱包"

        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatTextView>(R.id.tv_bank_code_content).setOnClickListener {
            // Request code 10001 has to match the check in doActivityResultEvent, which also
            // requires the picker to return result code 10001.
            startActivityForResult(Intent(this, BankListActivity::class.java), 10001)
        }

        // Enabled at creation. SmsCountDownTimer turns it off on each tick and back on when it
        // finishes.
        findViewById<AppCompatTextView>(R.id.tv_yzm_buttom).isEnabled = true
        findViewById<AppCompatTextView>(R.id.tv_yzm_buttom).setOnClickListener {
            getMsn()
        }

        findViewById<AppCompatTextView>(R.id.tv_bottom).setOnClickListener {
            openXRK()
        }

        initData()
    }

    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)

        // Any other request or result code, such as the picker being left without a choice, is
        // ignored and the field stays unchanged.
        if (requestCode == 10001 && resultCode == 10001) {
            val bankData = CommonConfig.fromJson(
                data!!.getStringExtra("bean") ?: "",
                BannkListEntity.Data::class.java
            )
            findViewById<AppCompatTextView>(R.id.tv_bank_code_content).text = bankData.bankName ?: ""
            // The tag, not the text, carries the code. It falls back to "-1" when the chosen bank
            // has no code, and openXRK then sends "-1" as bankNode.
            findViewById<AppCompatTextView>(R.id.tv_bank_code_content).tag = bankData.bankCode ?: "-1"
        }
    }

    /**
     * 获取已绑定的钱包银行卡信息
     */
    private fun initData() {
        Kalle.post(UrlConfig.getAccountSysGetWalletBankInfo()).perform(object : SimpleCallback<AccountSysGetWalletBankInfoEntity>() {
            override fun onResponse(response: SimpleResponse<AccountSysGetWalletBankInfoEntity, String>?) {
                if (response!!.isSucceed) {
                    findViewById<AppCompatEditText>(R.id.tv_bank_name_content).setText(response.succeed()?.data?.bankCardNumber ?: "")
                    findViewById<AppCompatTextView>(R.id.tv_bank_code_content).text = response.succeed()?.data?.bankName?:""
                    // The prefill puts bankNode into the same tag that the picker fills with
                    // bankCode, so either source feeds openXRK.
                    findViewById<AppCompatTextView>(R.id.tv_bank_code_content).tag = response.succeed()?.data?.bankNode?:""
                }
            }
        })
    }

    /**
     * 获取验证码
     */
    private fun getMsn() {
        val phone = findViewById<AppCompatEditText>(R.id.tv_phone_content).text!!.toString().trim();
        // A number that FinalKit.isMobile rejects returns silently, with no request and no
        // message.
        if (!FinalKit.isMobile(phone)) return
        Kalle.post(UrlConfig.getAccountSysSendSms()).param("phone", phone).perform(object : SimpleCallback<CommonEntity>() {
            override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                // Only a status of the string "1" starts the timer. 60000 ms with the 1000 ms
                // interval set in SmsCountDownTimer gives about 60 ticks.
                if (response?.succeed()?.status == "1"){
                    val smsCountTimer = SmsCountDownTimer(this@OpenQinbaoActivity, 60000L)
                    smsCountTimer.start()
                }
            }
        })
    }

    /**
     * 提交钱包银行卡开户申请
     */
    private fun openXRK() {
        // Each field falls back to an empty string and nothing is checked locally, so an empty
        // form is still posted and left to the server to reject.
        val bankCardNumber = this.findViewById<AppCompatEditText>(R.id.tv_bank_name_content)?.text?.toString()?.trim() ?: ""
        val bankName = this.findViewById<AppCompatTextView>(R.id.tv_bank_code_content)?.text?.toString()?.trim() ?: ""
        val bankCode = this.findViewById<AppCompatTextView>(R.id.tv_bank_code_content)?.tag?.toString() ?: ""
        val phone = this.findViewById<AppCompatEditText>(R.id.tv_phone_content)?.text?.toString()?.trim() ?: ""
        val smsCode = this.findViewById<AppCompatEditText>(R.id.tv_yzm_content)?.text?.toString()?.trim() ?: ""
        Kalle.post(UrlConfig.getAccountSysOpenWallet()).param("bankCardNumber", bankCardNumber).param("bankName", bankName).param("bankNode", bankCode)
            .param("bankPhone", phone).param("smsCode", smsCode).perform(object : SimpleCallback<CommonEntity>() {
            override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                // On failure nothing is shown and the activity stays open for another try.
                if (response!!.isSucceed) {
                    FlutterUI.instance.open("FN_OpenQianbaoResultView")
                    finish()
                }
            }
        })
    }
}
