/*
 * Drives the first step of changing the account's phone number. The user types the old number, and
 * the next button counts as enabled only while FinalKit.isMobile accepts the text. Tapping next
 * posts that number to UrlConfig.unavailablePhoneCheck. Depending on whetherAuth, the code either
 * starts identity checking through PluginApi or opens MessageViewActivity's support page. Once the
 * check returns RSU_CODE for REQ_CODE, the phone, cardId and old number go to
 * ReplaceBindPhoneActivity, and this screen closes.
 */
package com.seltalio.host.doctor_assistant.user.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.user.UnavailableEntity
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

class ReplacePhoneActivity : EaseActivity(), View.OnClickListener {

    /**
     * REQ_CODE is passed to PluginApi.authenticate, and RSU_CODE is the result code that
     * doActivityResultEvent requires before it moves on.
     */
    private val REQ_CODE = 10005
    private val RSU_CODE = 30005

    override fun getLayoutId(): Int {
        return R.layout.activity_replace_phone
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()

    }

    fun initView(){
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "更换手机号"
        findViewById<TextView>(R.id.tv_btn_next).setOnClickListener(this)
        findViewById<AppCompatEditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // isSelected works as the enabled flag: it is re-evaluated on every edit, so
                // clearing a valid number turns it off again.
                findViewById<TextView>(R.id.tv_btn_next).isSelected = FinalKit.isMobile(s.toString())
            }

        })
    }

    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)
        when(v){
            findViewById<TextView>(R.id.tv_btn_next)-> {
                // Taps while the number is invalid are ignored without feedback.
                if (findViewById<TextView>(R.id.tv_btn_next).isSelected) {
                    next()
                }
            }
        }
    }

    fun next(){
        // The request body is JSON with one key holding the number exactly as typed.
        val map = mutableMapOf<String,String>("unavailablePhone" to findViewById<AppCompatEditText>(R.id.et_phone).text.toString())
        // The request is tagged with this activity, which lets it be looked up by that tag.
        Kalle.post(UrlConfig.unavailablePhoneCheck).body(JsonBodyUtil.BuilderString(map)).tag(this)
            .perform(object: SimpleCallback<UnavailableEntity>(){
                override fun onResponse(response: SimpleResponse<UnavailableEntity, String>?) {
                    // A failed response ends here without any message to the user.
                    if (response!!.isSucceed) {
                        // When whetherAuth is "1", fullName is stored under USER_NAME before
                        // authentication starts. A value other than "1" or "0" leads to nothing.
                        if(response.succeed().data!!.whetherAuth == "1"){
                            FinalKit.putString(AppConfig.USER_NAME, response.succeed().data!!.fullName)

                            PluginApi.builder().authenticate(this@ReplacePhoneActivity,REQ_CODE,findViewById<AppCompatEditText>(R.id.et_phone).text.toString())
                        }else if(response.succeed().data!!.whetherAuth == "0"){
                            // When whetherAuth is "0", the support page is opened with
                            // customerServicePhoneDesc as the number to dial.
                            val intent = Intent(getContext(),MessageViewActivity::class.java)
                            intent.putExtra("type", 0)
                            intent.putExtra("msg",response.succeed().data!!.customerServicePhoneDesc)
                            startActivity(intent)
                        }
                    }
                }
            })

    }

    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        // Both codes must match. A cancelled or failed check returns some other code and leaves
        // the user on this screen.
        if(requestCode == REQ_CODE && resultCode == RSU_CODE){
            // A missing phone or cardId extra becomes "", while a null data Intent throws here.
            val phone = data!!.getStringExtra("phone") ?: ""
            val cardId = data.getStringExtra("cardId") ?: ""
            result(phone,cardId)
        }
    }

    fun result(phone : String, cardId : String){
        val intent = Intent(getContext(), ReplaceBindPhoneActivity::class.java)
        intent.putExtra("phone",phone)
        intent.putExtra("cardId",cardId)
        // old_phone is read from the field at result time, so it is whatever the field holds after
        // authentication returns.
        intent.putExtra("old_phone",findViewById<AppCompatEditText>(R.id.et_phone).text.toString())
        startActivity(intent)
        // Finishing means Back from the bind screen skips this step.
        finish()
    }
}
