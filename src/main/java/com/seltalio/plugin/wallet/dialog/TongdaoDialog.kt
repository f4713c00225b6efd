/*
 * Shows a dialog-style screen whose title is the "message" extra from the launching intent.
 * Confirming starts MainActivity with the "code" extra passed on as "tdCode". Cancelling only
 * closes the screen, and absent extras fall back to empty strings.
 */
package com.seltalio.plugin.wallet.dialog

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.MainActivity

class TongdaoDialog() : EaseActivity() {
    override fun getLayoutId(): Int? {
        return R.layout.dialog_show_tongdao
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        val message: String = intent.getStringExtra("message") ?: ""
        val code: String = intent.getStringExtra("code") ?: ""

        findViewById<AppCompatTextView>(R.id.tv_quxiao).setOnClickListener {
            finish()
        }
        // finish() follows startActivity so that this dialog is removed and MainActivity remains
        // on top.
        findViewById<AppCompatTextView>(R.id.tv_queren).setOnClickListener {
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .putExtra("tdCode", code)
            )

            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_title_1).text = message

    }

    // Status bar is left untouched for this dialog-style activity
    override fun doStatusBarInit() {
    }

    // Back is disabled; the dialog closes only through its buttons
    override fun onBackPressed() {
    }
}
