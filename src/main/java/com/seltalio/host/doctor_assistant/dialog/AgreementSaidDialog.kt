/*
 * Shows a fixed account-opening notice in a dialog that cannot be cancelled. Both buttons cancel
 * the dialog and then tell AgreementSaidCallback which button was chosen. Nothing is stored here;
 * what declining or agreeing leads to is left to the callback.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.dialog.RxDialog

/**
 * Explains, before the wallet account form, what the account is for and which details it needs;
 * left declines, right goes on. Either button closes the dialog first.
 */
class AgreementSaidDialog(context: Context) : RxDialog(context) {

    interface AgreementSaidCallback {
        fun leftClick()
        fun ritClick()
    }

    /**
     * Stays null until setCallback is called; without it the buttons only close the dialog.
     */
    private var callback: AgreementSaidCallback? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null)
        view.findViewById<AppCompatTextView>(R.id.tv_title).text = "开户说明"
        view.findViewById<AppCompatTextView>(R.id.tv_content).text =
            "为向您结算项目服务费，需要以您的身份开立收款账户。请如实填写身份证及银行卡信息，信息仅用于开户及结算，平台将严格保护您的个人信息安全。"
        val left = view.findViewById<AppCompatTextView>(R.id.tv_left)
        left.text = "不同意"
        left.setOnClickListener {
            cancel()
            callback?.leftClick()
        }
        val rit = view.findViewById<AppCompatTextView>(R.id.tv_rit)
        rit.text = "同意"
        rit.setOnClickListener {
            // The dialog is cancelled first, so it is already gone when ritClick moves on to the
            // next step.
            cancel()
            callback?.ritClick()
        }
        setContentView(view)
        // The back key and outside taps are blocked, so the dialog closes only through a button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setCallback(callback: AgreementSaidCallback) {
        this.callback = callback
    }

    override fun show() {
        // The margin is applied on every show, because this class overrides show instead of
        // offering a builder.
        setMarginScreen(R.dimen.qb_px_36)
        super.show()
    }
}
