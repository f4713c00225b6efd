/*
 * Screen for replacing the bound phone number, which arrives in the "phone" extra. Tapping the
 * phone item opens CheckPhoneActivity with that number and closes this screen. Tapping the bank
 * item posts the number to the unavailable-phone check. A "1" whetherAuth result stores the full
 * name and calls PluginApi authenticate with REQ_CODE. A "0" result shows the customer-service
 * text in MessageViewActivity. A later result matching REQ_CODE and RSU_CODE forwards phone and
 * cardId to ReplaceBindPhoneActivity.
 */
package com.seltalio.host.doctor_assistant.user.phone

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.login.CheckPhoneActivity
import com.seltalio.host.doctor_assistant.model.user.UnavailableEntity
import com.seltalio.host.doctor_assistant.user.account.MessageViewActivity
import com.seltalio.host.doctor_assistant.user.account.ReplaceBindPhoneActivity
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

//更换手机号
class UpdataPhoneActivity : EaseActivity() {
    /**
     * REQ_CODE is passed to authenticate in next() and checked again in doActivityResultEvent;
     * RSU_CODE is the result code that must come with it.
     */
    private val REQ_CODE = 10005
    private val RSU_CODE = 30005
    /**
     * Number being replaced; both checkPhone and next() read it, so it must be set before either
     * click can run.
     */
    var phone = ""
    override fun getLayoutId(): Int? {
        return R.layout.activity_updata_phone
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A missing extra becomes "" so the request map and later extras never get null.
        phone = intent.getStringExtra("phone") ?: ""
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "更换手机号"
        findViewById<RelativeLayout>(R.id.bank_item).setOnClickListener { next() }
        findViewById<RelativeLayout>(R.id.phone_item).setOnClickListener { checkPhone(phone) }
        Glide.with(this).load(AppConfig.youpyComment + "/bank_icon.png").into(findViewById<ImageView>(R.id.iv_bank))
        Glide.with(this).load(AppConfig.youpyComment + "/phone_icon.png").into(findViewById<ImageView>(R.id.iv_phone))
    }

    /**
     * 核对新手机号
     */
    fun checkPhone(phone: String?) {
        // The number goes out under the same "phone" key this screen reads, and finish() keeps
        // Back from returning here.
        startActivity(Intent(this, CheckPhoneActivity::class.java).also { it.putExtra("phone", phone) })
        finish()
    }

    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        // Both codes must match; any other pair, including a cancelled result, is ignored.
        if (requestCode == REQ_CODE && resultCode == RSU_CODE) {
            // data!! relies on the matching result always carrying an Intent; a missing phone or
            // cardId is turned into "".
            val s = data!!.getStringExtra("phone") ?: ""
            val stringExtra = data.getStringExtra("cardId")
            result(s, stringExtra ?: "")
        }
    }

    fun result(phone: String, cardId: String) {
        // Hands the confirmed phone and cardId on, then finishes so this screen leaves the back
        // stack.
        startActivity(Intent(this, ReplaceBindPhoneActivity::class.java).also {
            it.putExtra("phone", phone)
                .putExtra("cardId", cardId)
        })
        finish()
    }

    //更换手机号检查下一步
    fun next() {
        val map = mutableMapOf<String, String>()
        // The JSON body has the single key unavailablePhone, holding the current number.
        map["unavailablePhone"] = phone
        Kalle.post(UrlConfig.unavailablePhoneCheck)
            .body(JsonBodyUtil.BuilderString(map))
            .tag(this)
            .perform(object : SimpleCallback<UnavailableEntity>() {
                override fun onResponse(response: SimpleResponse<UnavailableEntity, String>?) {
                    // A failed response, or a whetherAuth other than "1" or "0", produces no
                    // visible reaction.
                    if (response!!.isSucceed) {
                        if (response.succeed().data!!.whetherAuth == "1")//已认证
                        {
                            // The name is saved before authenticate is called.
                            FinalKit.putString(AppConfig.USER_NAME, response.succeed().data!!.fullName)
                            PluginApi.builder().authenticate(this@UpdataPhoneActivity, REQ_CODE, this@UpdataPhoneActivity.phone)
                        } else if (response.succeed().data!!.whetherAuth == "0") {
                            //未认证
                            val intent = Intent(this@UpdataPhoneActivity, MessageViewActivity::class.java)
                            intent.putExtra("type", 0)
                            intent.putExtra("msg", response.succeed().data!!.customerServicePhoneDesc)
                            startActivity(intent)
                        }
                    }
                }
            })
    }
}
