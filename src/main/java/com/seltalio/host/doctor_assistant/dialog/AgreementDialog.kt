/*
 * Builds a non-cancelable consent dialog whose body is a spannable text with two clickable
 * document links. Each link opens UserAgreementActivity with a title and an address as extras. The
 * agree button stores consent through ApplicationController before it dismisses the dialog and
 * calls confirm, so confirm already sees isAgreePrivacy as true. The decline button only calls
 * cancel and leaves the dialog showing. agreementText is reused by AgreementInfoDialog, and the
 * companion show creates the dialog, applies the screen margin and shows it in one call.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evribex.app.config.AppConfig
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.controller.ApplicationController
import com.seltalio.host.doctor_assistant.login.UserAgreementActivity
import com.seltalio.plugin.afinal.dialog.RxDialog

/**
 * The privacy prompt: the service agreement and the privacy policy open from the text. Agreeing
 * records the consent (ApplicationController.isAgreePrivacy), closes the dialog and calls
 * confirm(); declining only calls cancel(), the caller decides whether the dialog stays.
 */
class AgreementDialog(context: Context, private val imp: ProgressMessageImp) : RxDialog(context) {

    interface ProgressMessageImp {
        fun cancel()
        fun confirm()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null)
        view.findViewById<AppCompatTextView>(R.id.tv_title).text = "服务协议和隐私政策"
        val content = view.findViewById<AppCompatTextView>(R.id.tv_content)
        content.text = agreementText(context)
        // The ClickableSpans in the text respond to taps only with LinkMovementMethod set.
        content.movementMethod = LinkMovementMethod.getInstance()
        val left = view.findViewById<AppCompatTextView>(R.id.tv_left)
        left.text = "不同意"
        left.setOnClickListener { imp.cancel() }
        val rit = view.findViewById<AppCompatTextView>(R.id.tv_rit)
        rit.text = "同意"
        rit.setOnClickListener {
            // Consent is written before dismiss and confirm, so code run from confirm already sees
            // it stored.
            ApplicationController.getInstance().isAgreePrivacy = true
            dismiss()
            imp.confirm()
        }
        setContentView(view)
        // The back key and outside taps cannot close the dialog, so only the two buttons end it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    companion object {
        fun show(context: Context, imp: ProgressMessageImp): AgreementDialog {
            val dialog = AgreementDialog(context, imp)
            // The margin is applied before show(), in the same way AgreementInfoDialog and
            // AgreementSaidDialog do it.
            dialog.setMarginScreen(R.dimen.qb_px_36)
            dialog.show()
            return dialog
        }

        /** The text with the two documents as links to UserAgreementActivity. */
        fun agreementText(context: Context): CharSequence {
            val text = SpannableStringBuilder("欢迎使用！我们非常重视您的个人信息和隐私保护。在使用各项服务前，请您仔细阅读并充分理解")
            link(context, text, "《平台服务协议》", "平台服务协议", AppConfig.userArereement)
            text.append("与")
            link(context, text, "《隐私政策》", "隐私政策", AppConfig.privacyAgereement)
            text.append("。如您同意，请点击“同意”开始接受我们的服务。")
            return text
        }

        private fun link(context: Context, text: SpannableStringBuilder, label: String, title: String, url: String) {
            // start is read before the append, so the span covers exactly the bracketed label;
            // with 40 characters already present and an 8-character label, the span runs from 40
            // to 48. The extras carry the title without brackets.
            val start = text.length
            text.append(label)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after the label out of the link.
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(
                        Intent(context, UserAgreementActivity::class.java)
                            .putExtra("title", title)
                            .putExtra("url", url)
                    )
                }
            }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
