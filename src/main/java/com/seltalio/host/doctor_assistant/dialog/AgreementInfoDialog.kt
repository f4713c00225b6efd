/*
 * One dialog whose texts switch between two modes at show time. With fw true it shows the full
 * consent text from AgreementDialog.agreementText and the disagree/agree labels. With fw false it
 * shows a short reminder and the think-again/agree-and-continue labels. The texts are set inside
 * show(), so setFw must be called before show to take effect. This dialog does not store consent
 * itself; whatever agreeClick does is left to the caller.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.dialog.RxDialog

/**
 * Asks a phone that has not yet accepted the agreements to accept them before login. Shown twice
 * in a row: setFw(true) the first request, setFw(false) the confirmation after it. Either button
 * closes the dialog before its callback runs.
 */
class AgreementInfoDialog(context: Context) : RxDialog(context) {

    interface AgreementInfoCallback {
        fun agreeClick()
        fun clearClick()
    }

    /**
     * Stays null until setCallback is called; a tap before that only closes the dialog.
     */
    private var callback: AgreementInfoCallback? = null
    /**
     * Starts in the full-agreement mode.
     */
    private var fw = true
    private val tvTitle: AppCompatTextView
    private val tvContent: AppCompatTextView
    private val tvLeft: AppCompatTextView
    private val tvRit: AppCompatTextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null)
        tvTitle = view.findViewById(R.id.tv_title)
        tvContent = view.findViewById(R.id.tv_content)
        tvLeft = view.findViewById(R.id.tv_left)
        tvRit = view.findViewById(R.id.tv_rit)
        // Set once because the same TextView carries the linked full text in the first mode.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvLeft.setOnClickListener {
            // The dialog is closed before the callback runs, so the callback can show it again,
            // for example after setFw(false).
            cancel()
            callback?.clearClick()
        }
        tvRit.setOnClickListener {
            cancel()
            callback?.agreeClick()
        }
        setContentView(view)
        // Only outside taps are blocked here; setCancelable is left as RxDialog sets it.
        setCanceledOnTouchOutside(false)
    }

    fun setCallback(callback: AgreementInfoCallback) {
        this.callback = callback
    }

    fun setFw(fw: Boolean) {
        this.fw = fw
    }

    override fun show() {
        if (fw) {
            tvTitle.text = "服务协议和隐私政策"
            tvContent.text = AgreementDialog.agreementText(context)
            tvLeft.text = "不同意"
            tvRit.text = "同意"
        } else {
            tvTitle.text = "温馨提示"
            tvContent.text = "登录前需要您同意服务协议和隐私政策，我们将严格保护您的个人信息安全。"
            tvLeft.text = "再想想"
            tvRit.text = "同意并继续"
        }
        setMarginScreen(R.dimen.qb_px_36)
        // Texts and margin are applied again on every show, so the same instance can be reshown in
        // the other mode.
        super.show()
    }
}
