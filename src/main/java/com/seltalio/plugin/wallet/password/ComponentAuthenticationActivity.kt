/*
 * Collects a name, ID number, bank card number and reserved phone, and posts them to request a
 * verification code. It then posts them again with the typed code for checking, and on success
 * returns the phone and ID number to the caller and closes. Two view tags gate the flow:
 * tv_select's Boolean tag allows a code request and is held false during a 60-second countdown.
 * tv_root's Boolean tag allows submission and is true only while the code field holds non-blank
 * text. A non-empty "phone" extra from the launching intent adds an unavailablePhone field to both
 * request bodies.
 */
package com.seltalio.plugin.wallet.password

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.activity.BaseActivity
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.StringKit
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.seltalio.plugin.wallet.view.NextViewTwo
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

/**
 *@Description
 * 身份验证
 */
class ComponentAuthenticationActivity : BaseActivity() {

    /**
     * Passed to setResult in nextPst together with the "phone" and "cardId" extras.
     */
    val RESULT_CODE = 30005
    /**
     * Masked form of the stored user name, used in hints and toasts; stays "" if fetching or
     * masking throws.
     */
    var userName = ""
    /**
     * Read from the launching intent's "phone" extra; when non-empty, both requests also send it
     * under the "unavailablePhone" key.
     */
    var unavailablePhone = ""
    /**
     * These field references are assigned in initView, and every later access uses !!, so initView
     * must have run first.
     */
    var editverify: AppCompatEditText? = null
    var editName: AppCompatEditText? = null
    var editIDCard: AppCompatEditText? = null
    var editBankCode: AppCompatEditText? = null
    var editPhone: AppCompatEditText? = null

    override fun getLayoutId(): Int? {
        return R.layout.activity_autgentication
    }

    /**
     * userName is resolved before initView because the hints embed it when they are set; a later
     * change to userName would not update them.
     */
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        try {
            userName = FinalKit.fetchString(AppConfig.USER_NAME)
            userName = StringKit.replaceNameX(userName)
        } catch (e: Exception) {
        }
        try {
            unavailablePhone = intent.getStringExtra("phone") ?: ""
        } catch (e: Exception) {
        }
        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.tv_root).text = "下一步"
        // tv_root's tag must stay a Boolean because onNoDoubleClick casts it with as Boolean; it
        // starts false, so Next does nothing until a code is typed.
        findViewById<TextView>(R.id.tv_root).tag = false
        findViewById<TextView>(R.id.tv_root).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_head2_view).text = "请输入本人任一银行卡信息验证身份"
        findViewById<AppCompatTextView>(R.id.tv_subtitle).text = "验证码"
        editverify = findViewById<View>(R.id.item_verify).findViewById(R.id.edit_content)
        findViewById<TextView>(R.id.tv_select).text = "获取验证码"
        // A true tag means a code may be requested; the countdown sets it false and restores it
        // when it finishes.
        findViewById<TextView>(R.id.tv_select).tag = true
        findViewById<TextView>(R.id.tv_select).setOnClickListener(this)

        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "身份验证"
        // The step indicator is configured, but its container is hidden on the next line.
        findViewById<View>(R.id.index_next).findViewById<NextViewTwo>(R.id.next_view).setStepColor(1)
        findViewById<View>(R.id.index_next).visibility = View.GONE

        findViewById<View>(R.id.item_name).findViewById<AppCompatTextView>(R.id.tv_title).text = "姓名"
        findViewById<View>(R.id.item_card_id).findViewById<AppCompatTextView>(R.id.tv_title).text = "身份证号"
        findViewById<View>(R.id.item_bank_code).findViewById<AppCompatTextView>(R.id.tv_title).text = "银行卡号"
        findViewById<View>(R.id.item_phone).findViewById<AppCompatTextView>(R.id.tv_title).text = "预留手机号"

        editName = findViewById<View>(R.id.item_name).findViewById(R.id.edit_content)
        editName!!.hint = "请填写${userName}的姓名全称"
        editName!!.inputType = InputType.TYPE_CLASS_TEXT//限制输入类型
        editIDCard = findViewById<View>(R.id.item_card_id).findViewById(R.id.edit_content)
        editIDCard!!.hint = "请填写${userName}的身份证号"
        editIDCard!!.inputType = InputType.TYPE_CLASS_TEXT//限制输入类型
        // Only the length is capped here (18 for the ID, 11 for the phone below); the content
        // itself is not checked.
        editIDCard!!.filters = arrayOf(InputFilter.LengthFilter(18))
        editBankCode = findViewById<View>(R.id.item_bank_code).findViewById(R.id.edit_content)
        editBankCode!!.hint = "请填写${userName}名下银行卡号"
        editBankCode!!.inputType = InputType.TYPE_CLASS_NUMBER//限制输入类型
        editPhone = findViewById<View>(R.id.item_phone).findViewById(R.id.edit_content)
        editPhone!!.hint = "请填写银行卡对应预留手机号"
        editPhone!!.inputType = InputType.TYPE_CLASS_PHONE//限制输入类型
        editPhone!!.filters = arrayOf(InputFilter.LengthFilter(11))
        //验证码输入
        editverify!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Trimming means whitespace-only input counts as empty, so typing "  " keeps Next
            // disabled; selectBtn updates both the tag and the styling.
            override fun afterTextChanged(s: Editable?) {
                selectBtn(s!!.toString().trim().isNotBlank())
            }
        })
    }

    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)
        // Views are matched by comparing the clicked view's id with each known view's id.
        if (v!!.id == findViewById<TextView>(R.id.tv_root).id) {
            // Submission runs only while the tag is true, that is, while the code field has
            // non-blank text.
            if (findViewById<TextView>(R.id.tv_root).tag as Boolean) {
                checkVerifyCodeForSetPayPassword()
            }
        } else if (v.id == findViewById<AppCompatTextView>(R.id.toolbar_left).id) {
            finish()
        } else if (v.id == findViewById<TextView>(R.id.tv_select).id) {
            checkFourElementAndSendVerifyCode()
        }
    }

    /**
     * 四要素验证并发送验证码
     */
    fun checkFourElementAndSendVerifyCode() {
        // Returns silently while the countdown holds the tag at false.
        if (findViewById<TextView>(R.id.tv_select).tag as Boolean == false) {
            return
        }
        // text.toString() is never null, so isNullOrBlank behaves as isBlank; the fields are
        // checked in the order name, ID, card, phone, and the first blank one shows a toast and
        // stops. Values are sent untrimmed.
        if (editName!!.text.toString().isNullOrBlank()) {
            EToast.showToast("请填写${userName}姓名全称")
            return
        }
        if (editIDCard!!.text.toString().isNullOrBlank()) {
            EToast.showToast("请填写${userName}身份证号")
            return
        }
        if (editBankCode!!.text.toString().isNullOrBlank()) {
            EToast.showToast("请填写${userName}名下银行卡号")
            return
        }
        if (editPhone!!.text.toString().isNullOrBlank()) {
            EToast.showToast("请填写银行卡对应预留手机号")
            return
        }

        // The two branches build the same body except for the extra unavailablePhone key.
        val map = mutableMapOf<String, Any>()
        if (unavailablePhone.isEmpty()) {
            map["fullName"] = editName!!.text.toString()
            map["cardId"] = editIDCard!!.text.toString()
            map["bankNo"] = editBankCode!!.text.toString()
            map["phone"] = editPhone!!.text.toString()
        } else {
            map["unavailablePhone"] = unavailablePhone
            map["fullName"] = editName!!.text.toString()
            map["cardId"] = editIDCard!!.text.toString()
            map["bankNo"] = editBankCode!!.text.toString()
            map["phone"] = editPhone!!.text.toString()
        }

        // The map is serialized as a JSON body, and the result arrives in the SimpleCallback.
        Kalle.post(UrlConfig.getGetVerifyChangePhoneCheck())
            .body(JsonBodyUtil.BuilderString(map))
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {
                        // 60000 ms with 1000 ms ticks: with 59,400 ms remaining, integer division
                        // shows "59s后重发". onFinish restores the tag to true and resets the label.
                        val timer = object : CountDownTimer(60000, 1000) {
                            override fun onFinish() {
                                findViewById<TextView>(R.id.tv_select).tag = true
                                findViewById<TextView>(R.id.tv_select).text = "获取验证码"
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                // CountDownTimer delivers its first tick right after start, so
                                // from then on repeated taps return early in
                                // checkFourElementAndSendVerifyCode.
                                findViewById<TextView>(R.id.tv_select).tag = false
                                findViewById<TextView>(R.id.tv_select).text =
                                    "${(millisUntilFinished / 1000)}s后重发"
                            }
                        }
                        timer.start()
                    } else {
                        // On failure the tag is left unchanged, so the user can request a code
                        // again at once.
                        EToast.showToast(response.failed())
                    }
                }
            })
    }

    /**
     * 校验验证码
     */
    fun checkVerifyCodeForSetPayPassword() {
        // Only the code is checked here; the four fields are re-read as currently shown, so any
        // edits made after requesting the code are what get sent.
        if (editverify!!.text.toString().isNullOrBlank()) {
            EToast.showToast("请输入验证码")
            return
        }

        // Same body as the code request, plus verifyCode.
        val map = mutableMapOf<String, Any>()
        if (unavailablePhone.isEmpty()) {
            map["fullName"] = editName!!.text.toString()
            map["cardId"] = editIDCard!!.text.toString()
            map["bankNo"] = editBankCode!!.text.toString()
            map["phone"] = editPhone!!.text.toString()
            map["verifyCode"] = editverify!!.text.toString()
        } else {
            map["unavailablePhone"] = unavailablePhone
            map["fullName"] = editName!!.text.toString()
            map["cardId"] = editIDCard!!.text.toString()
            map["bankNo"] = editBankCode!!.text.toString()
            map["phone"] = editPhone!!.text.toString()
            map["verifyCode"] = editverify!!.text.toString()
        }

        Kalle.post(UrlConfig.getCheckCodeAndFourElement())
            .body(JsonBodyUtil.BuilderString(map))
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {
                        //验证成功，返回手机号与身份证号
                        nextPst(editPhone!!.text.toString(), editIDCard!!.text.toString())
                    } else {
                        EToast.showToast(response.failed())
                    }
                }
            })
    }

    //返回结果并关闭页面
    fun nextPst(phone: String, cardId: String) {
        // The caller receives RESULT_CODE and reads these two extras; finish closes the screen
        // after the result is set.
        val intent = Intent()
        intent.putExtra("phone", phone)
        intent.putExtra("cardId", cardId)
        setResult(RESULT_CODE, intent)
        finish()
    }

    /**
     * 下一步按钮状态
     */
    fun selectBtn(isSelect: Boolean) {
        // Sets the gate tag and switches between two backgrounds and two text colors; true selects
        // the f7e00b drawable and c141413 color.
        findViewById<TextView>(R.id.tv_root).tag = isSelect
        findViewById<TextView>(R.id.tv_root).background = context!!.resources!!.getDrawable(
            if (isSelect) R.drawable.shape_color_f7e00b_radius_all6
            else R.drawable.shape_color_fdf7bf_radius_all6
        )
        findViewById<TextView>(R.id.tv_root).setTextColor(
            context!!.resources!!.getColor(if (isSelect) com.zdtx.todo.widget.R.color.c141413 else com.zdtx.todo.widget.R.color.c90908E)
        )
    }
}
