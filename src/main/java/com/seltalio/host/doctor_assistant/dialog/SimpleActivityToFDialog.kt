/*
 * Shows a two-button prompt whose title, body, button labels, code and projectId all come from
 * intent extras, each with a default when the extra is missing. The left button only closes the
 * prompt. The right button opens ROFAgreementActivity with the projectId when the code is exactly
 * "-701", and it closes the prompt in either case. Back presses are ignored.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.projectx.agreement.ROFAgreementActivity

class SimpleActivityToFDialog : EaseActivity() {
    private var title: String = "提示"
    private var content: String = ""
    private var bottonTxtL: String = ""
    private var bottonTxtR: String = ""
    private var code: String = ""
    private var projectId=""

    override fun getLayoutId(): Int? {
        return R.layout.activity_dialog_simple_tof;
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A missing extra gets the default, but an extra that is present and empty is shown as
        // empty.
        title = intent.getStringExtra("title") ?: "提示"
        content = intent.getStringExtra("content") ?: ""
        bottonTxtL = intent.getStringExtra("bottonTxtL") ?: "取消"
        bottonTxtR = intent.getStringExtra("bottonTxtR") ?: "确定"
        code = intent.getStringExtra("code") ?: ""
        projectId = intent.getStringExtra("projectId") ?: ""

        findViewById<AppCompatTextView>(R.id.tv_title).text = title
        findViewById<AppCompatTextView>(R.id.tv_conent).text = content
        findViewById<AppCompatTextView>(R.id.tv_left).text = bottonTxtL
        findViewById<AppCompatTextView>(R.id.tv_rit).text = bottonTxtR


        findViewById<AppCompatTextView>(R.id.tv_left).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_rit).setOnClickListener {
            // Any other code, including the empty default, skips the agreement screen and only
            // closes the prompt; for example, code "-700" just finishes.
            if (code.equals("-701")){
                startActivity(
                    Intent(context, ROFAgreementActivity::class.java).putExtra("projectId", projectId)
                )
            }
            finish()
        }
    }

    override fun doStatusBarInit() {
        return
    }

    override fun onBackPressed() {
        return
    }
}
