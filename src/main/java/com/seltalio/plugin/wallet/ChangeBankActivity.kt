/*
 * Lets the user replace their bound bank card through one of two flows, picked by the "tdCode"
 * intent extra. When it equals TdTypeEnum.ZB.value, the form adds an SMS code field and a
 * send-code button; otherwise those views are hidden. doCreateEvent reads the extra before
 * initView wires the listeners, and doStartEvent loads the user's name and record id. The bank is
 * picked in BankListActivity: its result puts the bank name in tv_bank_code_content's text and the
 * bank code in its tag, and both submit methods check and send these. A successful submit opens
 * MessageActivity with a type chosen from the response data, then finishes this screen.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum
import com.seltalio.plugin.wallet.entity.BannkListEntity
import com.seltalio.plugin.wallet.entity.CommonConfig
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.seltalio.plugin.wallet.entity.UserExtend
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import kotlinx.android.synthetic.main.activity_bank.*

class ChangeBankActivity : EaseActivity() {

    // Starts at -1. getData replaces it with the saasAllianceUserExtend id, or -1 when that is
    // absent. Only onZBOnclick sends it.
    var id: Int? = -1

    // Set once in doCreateEvent, before initView runs. initView, doStartEvent and the submit
    // button all compare it with TdTypeEnum.ZB.value to choose the flow.
    private var mTdCOde: String = ""

    override fun getLayoutId(): Int? {
        return R.layout.activity_bank
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        mTdCOde = intent.getStringExtra("tdCode") ?: ""
        initView()
    }

    override fun doStartEvent() {
        super.doStartEvent()
        // Uses the same ZB test as initView to choose which endpoint getData queries.
        getData(mTdCOde == AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.ZB.value)
    }

    // Stores the highlight state in the button's tag and swaps the background drawable and text
    // colour to match. The text watchers call it with whether their watched field is non-blank, so
    // the button lights up as soon as that field holds a non-space character.
    fun selectBtn(isSelect: Boolean) {
        tv_root.tag = isSelect
        tv_root.background =
            if (isSelect) context!!.resources.getDrawable(R.drawable.shape_color_f7e00b_radius_all6) else context!!.resources.getDrawable(
                R.drawable.shape_color_fdf7bf_radius_all6
            )
        tv_root.setTextColor(if (isSelect) context!!.resources.getColor(com.zdtx.todo.widget.R.color.c141413) else context!!.resources.getColor(
            com.zdtx.todo.widget.R.color.c90908E
        ))
    }

    fun initView() {
        tv_root.text = "完成"
        // The button starts unhighlighted until the watched field gets text.
        tv_root.tag = false
        tv_root.setOnClickListener {
            if (mTdCOde == TdTypeEnum.ZB.value) {
                onZBOnclick()
            } else {
                onFYOnclick()
            }
        }
        if (mTdCOde == TdTypeEnum.ZB.value) {
            // In the ZB flow, the submit button's highlight follows the SMS code field; in the
            // other flow it follows the phone field.
            et_subtitle.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    selectBtn(s.toString().trim().isNotBlank())
                }
            })

            tv_select.text = "获取验证码"
            // A true tag marks the send-code button as clickable; the countdown below switches it
            // to false and back.
            tv_select.tag = true
            tv_select.setOnClickListener {
                // the tag is false while the resend countdown is running
                if (!(tv_select.tag as Boolean)) return@setOnClickListener
                // Sends the trimmed phone number; a blank field becomes "" so the check below can
                // catch it.
                var tag = if (tv_phone_content.text.toString().trim().isNotBlank())
                    tv_phone_content.text.toString().trim()
                else ""

                if (tag.isEmpty()) {
                    EToast.showToast("请填写预留手机号")
                    return@setOnClickListener
                }
                // Sends the phone as a form parameter, not as a JSON body like getData.
                Kalle.post(UrlConfig.getSendZBSms())
                    .param("bankPhone", tag)
                    .perform(object : SimpleCallback<CommonEntity>() {
                        override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                            var entity = response?.succeed()
                            // Only status "1" starts the countdown. Any other status, or a failed
                            // response, leaves the button clickable and shows no message.
                            if (entity?.status == "1")
                                // Runs for 60 s and ticks once per second. Each tick keeps the tag
                                // false and shows the whole seconds left; for example, 42500 ms
                                // remaining shows 42. onFinish restores the tag and the original
                                // label.
                                object : CountDownTimer(60 * 1000, 1000) {
                                    override fun onFinish() {
                                        tv_select.tag = true
                                        tv_select.text = "获取验证码"
                                    }

                                    override fun onTick(millisUntilFinished: Long) {
                                        tv_select.tag = false
                                        tv_select.text =
                                            "${(millisUntilFinished / 1000)}s后重发"
                                    }
                                }.start()
                        }

                        // The progress dialog opens when the request starts and closes on cancel,
                        // end or exception, so every outcome dismisses it.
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
        } else {
            // The non-ZB flow needs no SMS code, so the code title, the input and the send button
            // are hidden.
            tv_yzm_title.visibility = View.GONE
            et_subtitle.visibility = View.GONE
            tv_select.visibility = View.GONE

            tv_phone_content.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    selectBtn(s.toString().trim().isNotBlank())
                }
            })

        }
        tv_title.text = "更换银行卡"
        rl_back.setOnClickListener { onBackPressed() }
        // Request code 10001 must match the check in doActivityResultEvent, or the chosen bank is
        // ignored.
        tv_bank_code_content.setOnClickListener {
            startActivityForResult(
                Intent(this, BankListActivity::class.java),
                10001
            )
        }
    }

    // Posts a JSON body holding only the stored user id. The ZB flow calls getGetUserExtend and
    // the other flow calls getGetFyAccountInfo, and both replies are parsed as UserExtend.
    private fun getData(isZb: Boolean) {
        var datas = mutableMapOf<String, String>()
        datas.put("userId", FinalKit.fetchString(AppConfig.USER_ID))

        Kalle.post(if (isZb) UrlConfig.getGetUserExtend() else UrlConfig.getGetFyAccountInfo())
            .body(JsonBodyUtil.BuilderString(datas))
            .perform(object : SimpleCallback<UserExtend>() {
                override fun onResponse(response: SimpleResponse<UserExtend, String>?) {
                    var entity = response?.succeed()
                    // With no data, id and the name label keep their previous values.
                    entity?.data?.let {
                        id = it.saasAllianceUserExtend?.id ?: -1
                        tv_user_name_content.text = it.fullName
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

    // Checks run in order and stop at the first failure with a toast: bank code tag, bank name,
    // card number, phone, then SMS code. The tag check comes first, so a bank name shown without a
    // code still fails.
    fun onZBOnclick() {
        if (null == tv_bank_code_content.tag || (tv_bank_code_content.tag as String).isBlank()) {
            EToast.showToast("请选择银行")
            return
        }
        if (tv_bank_code_content.text.toString().trim().isBlank()) {
            EToast.showToast("请选择银行")
            return
        }

        if (tv_bank_name_content.text.toString().trim().isBlank()) {
            EToast.showToast("请填写银行卡号")
            return
        }

        if (tv_phone_content.text.toString().trim().isBlank()) {
            EToast.showToast("请填写手机号")
            return
        }

        if (et_subtitle.text.toString().trim().isEmpty()) {
            EToast.showToast("请填写验证码")
            return
        }

        // All values go as trimmed form parameters, with the bank code read from the tag set in
        // doActivityResultEvent and id falling back to -1.
        Kalle.post(UrlConfig.getChangeBank())
            .param("id", id ?: -1)
            .param(
                "bankPhone",
                tv_phone_content.text.toString().trim()
            )
            .param("bankNode", tv_bank_code_content.tag as String)
            .param("bankName", tv_bank_code_content.text.toString().trim())
            .param(
                "bankCardNumber",
                tv_bank_name_content.text.toString().trim()
            )
            .param(
                "smsVrfyCd",
                et_subtitle.text.toString().trim()
            )
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    // Any parsed success opens MessageActivity. The data value "-500" selects
                    // CHANG_QD_BANK_ING, and every other value selects CHANG_QD_BANK.
                    if (response?.succeed() != null) {
                        var intent = Intent(context, MessageActivity::class.java)
                        if (response.succeed().data == "-500")
                            intent.putExtra("type", MessageEnum.CHANG_QD_BANK_ING.name)
                        else
                            intent.putExtra("type", MessageEnum.CHANG_QD_BANK.name)
                        startActivity(intent)
                        finish()
                    } else {
                        // A response without a parsed success shows the server's failure text
                        // instead.
                        EToast.showToast(response!!.failed())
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

    // Runs the same first four checks as onZBOnclick but sends neither an SMS code nor id, and
    // posts to getFyChangeCard. The response handling matches the ZB flow.
    fun onFYOnclick() {
        if (null == tv_bank_code_content.tag || (tv_bank_code_content.tag as String).isBlank()) {
            EToast.showToast("请选择银行")
            return
        }
        if (tv_bank_code_content.text.toString().trim().isBlank()) {
            EToast.showToast("请选择银行")
            return
        }

        if (tv_bank_name_content.text.toString().trim().isBlank()) {
            EToast.showToast("请填写银行卡号")
            return
        }

        if (tv_phone_content.text.toString().trim().isBlank()) {
            EToast.showToast("请填写手机号")
            return
        }

        Kalle.post(UrlConfig.getFyChangeCard())
            .param(
                "bankPhone",
                tv_phone_content.text.toString().trim()
            )
            .param("bankNode", tv_bank_code_content.tag as String)
            .param("bankName", tv_bank_code_content.text.toString().trim())
            .param(
                "bankCardNumber",
                tv_bank_name_content.text.toString().trim()
            )
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response?.succeed() != null) {
                        var intent = Intent(context, MessageActivity::class.java)
                        if (response.succeed().data == "-500")
                            intent.putExtra("type", MessageEnum.CHANG_QD_BANK_ING.name)
                        else
                            intent.putExtra("type", MessageEnum.CHANG_QD_BANK.name)
                        startActivity(intent)
                        finish()
                    } else {
                        EToast.showToast(response!!.failed())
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

    // Acts only when both the request code and the result code are 10001. It reads the bank from
    // the "bean" extra as JSON parsed into BannkListEntity.Data.
    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        if (requestCode == 10001 && resultCode == 10001) {
            var bank =
                CommonConfig.fromJson(data!!.getStringExtra("bean").orEmpty(), BannkListEntity.Data::class.java)
            // A null bank name or code becomes "", which the submit checks then reject as no bank
            // chosen.
            tv_bank_code_content.text = bank.bankName ?: ""
            tv_bank_code_content.tag = bank.bankCode ?: ""
        }
    }
}
