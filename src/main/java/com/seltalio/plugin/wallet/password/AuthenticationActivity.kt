/*
 * Runs an identity check that must pass before a pay password can be set. The user fills in name,
 * ID number, bank card number and reserved phone, requests an SMS code, then submits that code.
 * Two Boolean view tags act as gates: tv_select's tag allows code requests and is cleared by a
 * 60-second countdown, and tv_root's tag allows submission and follows whether the code field has
 * text. extendId comes in asynchronously from the wallet data and is sent with both POST requests.
 * A successful code check opens NewPayPassWordActivity in set-password mode and closes this
 * screen.
 */
package com.seltalio.plugin.wallet.password

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.activity.BaseActivity
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.StringKit
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.seltalio.plugin.wallet.entity.WalletEntity
import com.seltalio.plugin.wallet.view.NextViewTwo
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import kotlinx.android.synthetic.main.activity_autgentication.*

class AuthenticationActivity : BaseActivity(), View.OnClickListener {

    // -1 means the wallet data has not supplied an id yet. checkFourElementAndSendVerifyCode
    // refuses to send while it is negative, so it stays -1 if the callback brings null data.
    var extendId = -1
    // Holds the masked form produced by StringKit.replaceNameX and is inserted into hints and
    // toasts. It stays empty if the fetch throws.
    var userName: String = ""

    var editIDCard: AppCompatEditText? = null
    var editName: AppCompatEditText? = null
    var editBankCode: AppCompatEditText? = null
    var editPhone: AppCompatEditText? = null
    var editverify: AppCompatEditText? = null

    override fun getLayoutId(): Int? {
        return R.layout.activity_autgentication
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        // The failure is swallowed so the screen still opens; the hints then just omit the name.
        try {
            userName = FinalKit.fetchString(AppConfig.USER_NAME)
            userName = StringKit.replaceNameX(userName)
        } catch (e: Exception) {
        }


        initView()

        initdata()
    }

    fun initView() {
        tv_root.text = "下一步"
        // Submission starts disabled. onNoDoubleClick casts this tag to Boolean, so it must be set
        // before any click can arrive.
        tv_root.tag = false
        tv_root.setOnClickListener(this)

        tv_subtitle.text = "验证码"
        // The code field is looked up here because the TextWatcher attached below dereferences it
        // with !!.
        editverify = item_verify.findViewById(R.id.et_content)
        tv_select.text = "获取验证码"
        // true means a code may be requested. The countdown sets it to false while it runs.
        tv_select.tag = true
        tv_select.setOnClickListener(this)


        toolbar_left.setOnClickListener(this)
        toolbar_title.text = "身份验证"

        // the step indicator sits inside the included index_next layout
        index_next.findViewById<NextViewTwo>(R.id.next_view).setStepColor(1)


        item_name.findViewById<AppCompatTextView>(R.id.tv_title).text = "姓名"
        item_card_id.findViewById<AppCompatTextView>(R.id.tv_title).text = "身份证号"
        item_bank_code.findViewById<AppCompatTextView>(R.id.tv_title).text = "银行卡号"
        item_phone.findViewById<AppCompatTextView>(R.id.tv_title).text = "预留手机号"


        editName = item_name.findViewById(R.id.et_content)
        editName!!.hint = "请填写${userName}的姓名全称"
        editName!!.inputType = EditorInfo.TYPE_CLASS_TEXT

        editIDCard = item_card_id.findViewById(R.id.et_content)
        editIDCard!!.hint = "请填写${userName}的身份证号"
        editIDCard!!.inputType = EditorInfo.TYPE_CLASS_TEXT
        // Only the length is capped at 18 characters. No format check is done anywhere before
        // sending.
        editIDCard!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18))

        editBankCode = item_bank_code.findViewById(R.id.et_content)
        editBankCode!!.hint = "请填写${userName}名下银行卡号"
        editBankCode!!.inputType = EditorInfo.TYPE_CLASS_NUMBER

        editPhone = item_phone.findViewById(R.id.et_content)
        editPhone!!.hint = "请填写银行卡对应预留手机号"
        editPhone!!.inputType = EditorInfo.TYPE_CLASS_PHONE
        // Caps the phone number at 11 characters, the same length-only approach as the ID field.
        editPhone!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))



        editverify!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit re-evaluates the field. For example, deleting the last digit turns
                // the result to false and disables the submit button again.
                selectBtn(s!!.toString().trim().isNotBlank())

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


    }

    fun initdata() {
        // The callback is asynchronous, so a quick tap on the code button can still see extendId
        // as -1 and get the account-id error toast.
        App.get().getWalletData(false) { data: WalletEntity.Data? ->
            extendId = data?.extendId ?: -1
        }
    }

    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)

        // Submission only happens while tv_root's tag is true, which means the code field
        // currently holds non-blank text.
        if (v!!.id == tv_root.id) {
            if (tv_root.tag as Boolean) {
                checkVerifyCodeForSetPayPassword()
            }
        } else if (v.id == toolbar_left.id) {
            finish()
        } else if (v.id == tv_select.id) {
            checkFourElementAndSendVerifyCode()
        }
    }

    fun checkFourElementAndSendVerifyCode() {
        // While the countdown runs the tag is false, so repeated taps are ignored until onFinish
        // restores it.
        if (!(tv_select.tag as Boolean))
            return


        // The checks run in order, and the first failing one shows its toast and stops. Only
        // emptiness is tested, so whitespace-only input counts as missing.
        if (extendId < 0) {
            EToast.showToast("账号ID出现错误")
            return
        }

        if (editName!!.text.toString().isBlank()) {
            EToast.showToast("请填写${userName}姓名全称")
            return
        }

        if (editIDCard!!.text.toString().isBlank()) {
            EToast.showToast("请填写${userName}身份证号")
            return
        }

        if (editBankCode!!.text.toString().isBlank()) {
            EToast.showToast("请填写${userName}名下银行卡号")
            return
        }

        if (editPhone!!.text.toString().isBlank()) {
            EToast.showToast("请填写银行卡对应预留手机号")
            return
        }

        val map: MutableMap<String, String> = mutableMapOf()

        map["extendId"] = extendId.toString()
        map["userName"] = editName!!.text.toString()
        map["idno"] = editIDCard!!.text.toString()
        map["cardno"] = editBankCode!!.text.toString()
        map["mobile"] = editPhone!!.text.toString()

        Kalle.post(UrlConfig.getCheckFourElementAndSendVerifyCode())
            .body(JsonBodyUtil.BuilderString(map))
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {
                        // Runs for 60000 ms with a tick every 1000 ms. The label shows whole
                        // seconds from integer division; for example, 45300 ms remaining shows
                        // 45s.
                        object : CountDownTimer(60000, 1000) {
                            /**
                             * Re-enables requesting and restores the original label once the 60
                             * seconds end.
                             */
                            override fun onFinish() {
                                tv_select.tag = true
                                tv_select.text = "获取验证码"
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                tv_select.tag = false
                                tv_select.text = "${millisUntilFinished / 1000}s后重发"
                            }

                        }.start()

                    } else {
                        // Shows the failure message from the response. The countdown never starts,
                        // so tv_select stays enabled for a retry.
                        EToast.showToast(response.failed())
                    }
                }
            })

    }

    // Only the code field is checked here. extendId is sent as it stands and is not re-validated.
    fun checkVerifyCodeForSetPayPassword() {
        if (editverify!!.text.toString().isBlank()) {
            EToast.showToast("请输入验证码")
            return
        }

        val map: MutableMap<String, String> = mutableMapOf()

        map["extendId"] = extendId.toString()
        map["verifyCode"] = editverify!!.text.toString()


        Kalle.post(UrlConfig.getCheckVerifyCodeForSetPayPassword())
            .body(JsonBodyUtil.BuilderString(map))
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {
                        // The extra tells NewPayPassWordActivity to run in set-password mode.
                        val intent = Intent(getContext()!!, NewPayPassWordActivity::class.java)
                        intent.putExtra(
                            NewPayPassWordActivity.INTENT_KAY,
                            NewPayPassWordActivity.TYPE_SET_PASSWORD
                        )
                        startActivity(intent)
                        // Finishing removes this screen, so pressing back from the password screen
                        // skips the verification step.
                        finish()
                    } else {
                        EToast.showToast(response.failed())
                    }
                }
            })
    }

    // The tag is what actually gates submission in onNoDoubleClick. The background and text color
    // only mirror that state visually.
    fun selectBtn(isSelect: Boolean) {
        tv_root.tag = isSelect
        tv_root.background =
            getContext()!!.resources.getDrawable(
                if (isSelect) R.drawable.shape_color_f7e00b_radius_all6 else R.drawable.shape_color_fdf7bf_radius_all6
            )
        tv_root.setTextColor(
            getContext()!!.resources.getColor(
                if (isSelect) com.zdtx.todo.widget.R.color.c141413 else com.zdtx.todo.widget.R.color.c90908E
            )
        )
    }

}
