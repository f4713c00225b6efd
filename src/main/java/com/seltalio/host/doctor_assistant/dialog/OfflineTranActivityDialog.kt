/*
 * Shows a bank-account form as an activity, prefills it from the server, and submits the user's
 * bank, card number and reserved phone. doCreateEvent wires the cancel, confirm and bank-field
 * clicks and then starts initData. The bank field holds two values: its text is the bank name and
 * its tag is the bank code. initData fills the tag from the server, and doActivityResultEvent
 * fills it from the bank picker. submitInfo reads both back, and on success it posts
 * XmmUpdataEvent and closes.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.XmmUpdataEvent
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.BankListActivity
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.entity.BannkListEntity
import com.seltalio.plugin.wallet.entity.CommonConfig
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.seltalio.plugin.wallet.offline.entity.OffLineInfoEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class OfflineTranActivityDialog : EaseActivity() {
    override fun getLayoutId(): Int? {
        return R.layout.dialog_offline_tran
    }

    /**
     * Empty body, so the system back key does nothing; the form closes only through the cancel
     * button or after a successful submit.
     */
    override fun onBackPressed() {
    }

    /**
     * Empty override skips the base class's status-bar setup for this dialog-styled screen.
     */
    override fun doStatusBarInit() {
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.tv_botton_cancel).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_botton_confirm).setOnClickListener {
            submitInfo()
        }
        // Runs after the listeners are attached; a successful response overwrites whatever the
        // user typed before it arrived.
        initData()

        findViewById<AppCompatTextView>(R.id.tv_bank_name_content).setOnClickListener {
            // The same number, 10001, must come back as both request and result code for
            // doActivityResultEvent to use the result.
            startActivityForResult(Intent(this, BankListActivity::class.java), 10001)
        }
    }

    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        // Any other pair, including a pick the user backed out of, leaves the bank field as it
        // was.
        if (requestCode == 10001 && resultCode == 10001) {
            val bankEntity = CommonConfig.fromJson(data!!.getStringExtra("bean") ?: "", BannkListEntity.Data::class.java)
            // Name and code are set together because submitInfo sends the tag as bankNode; setting
            // only the text would submit a stale code.
            findViewById<AppCompatTextView>(R.id.tv_bank_name_content).text = bankEntity.bankName ?: ""
            findViewById<AppCompatTextView>(R.id.tv_bank_name_content).tag = bankEntity.bankCode ?: ""
        }
    }


    /**
     * 页面初始化
     */
    fun initData() {
        // Only a successful response touches the views; on failure the fields keep their layout
        // defaults. The server's bankNode goes into the tag, the same slot the picker uses.
        Kalle.get(UrlConfig.getGetOffLineInfo()).perform(object : SimpleCallback<OffLineInfoEntity>() {
            override fun onResponse(response: SimpleResponse<OffLineInfoEntity, String>?) {
                if (response?.isSucceed() == true) {
                    findViewById<AppCompatTextView>(R.id.tv_name_content).text = response.succeed().data?.fullName
                    findViewById<AppCompatTextView>(R.id.tv_bank_name_content).text = response.succeed().data?.bankName
                    findViewById<AppCompatTextView>(R.id.tv_bank_name_content).tag = response.succeed().data?.bankNode
                    findViewById<AppCompatEditText>(R.id.et_bank_code_content).setText(response.succeed().data?.bankCardNumber)
                    findViewById<AppCompatEditText>(R.id.et_phone_content).setText(response.succeed().data?.bankPhone ?: null)

                }
            }
        })
    }


    /**
     * 确认提交
     */
    private fun submitInfo() {
        // The tag check comes first: if the server returned a bankName but no bankNode, the name
        // is visible yet this check still stops the submit.
        if ((findViewById<AppCompatTextView>(R.id.tv_bank_name_content).getTag() as String?).isNullOrBlank()) {
            EToast.showToast("请选择银行")
            return
        }
        if ((findViewById<AppCompatTextView>(R.id.tv_bank_name_content).text.toString().trim().isBlank())) {
            EToast.showToast("请选择银行")
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_bank_code_content).getText().toString().trim().isBlank()) {
            EToast.showToast("请填写银行卡号")
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_phone_content).getText().toString().trim().isBlank()) {
            EToast.showToast("请填写银行预留手机号")
            return
        }
        // All four values go as parameters of a GET request, trimmed the same way as the checks
        // above. The tag cast cannot see null here because the first check already returned on a
        // null or blank tag.
        Kalle.get(UrlConfig.getOpenOffLine()).param("bankPhone", findViewById<AppCompatEditText>(R.id.et_phone_content).getText().toString().trim()).param("bankNode", findViewById<AppCompatTextView>(R.id.tv_bank_name_content).getTag() as String)
                .param("bankName", findViewById<AppCompatTextView>(R.id.tv_bank_name_content).text.toString().trim())
                .param("bankCardNumber", findViewById<AppCompatEditText>(R.id.et_bank_code_content).getText().toString().trim())
                .perform(object : SimpleCallback<CommonEntity>() {
                    override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                        // Only success shows the hint, notifies subscribers to refresh and closes;
                        // a failed response leaves the form open with no message.
                        if (response?.isSucceed() == true) {
                            EToast.showToast("如需更换请在“我的-项目收入-收款银行账号“处更换银行卡")
                            EventBusUtil.getEventBusUtil().post(XmmUpdataEvent())
                            finish()
                        }
                    }
                })
    }
}
