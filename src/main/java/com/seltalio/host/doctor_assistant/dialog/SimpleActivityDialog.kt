/*
 * Activity shown as a simple message dialog whose title, content and button label come from intent
 * extras, with defaults when an extra is absent. Tapping the title only closes it. Tapping the
 * button can first open MainActivity when gotoHome is true, and ROFAgreementActivity with the
 * projectId extra when code is "-702", and then closes.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.projectx.agreement.ROFAgreementActivity

class SimpleActivityDialog : EaseActivity() {
    private var title = "提示"
    private var content = ""
    private var bottonTxt = ""
    private var code = ""
    private var projectId = ""
    private var gotoHome = false
    override fun getLayoutId(): Int? {
        return R.layout.activity_simple_dialog
    }


    override fun doStatusBarInit() {
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        title = intent.getStringExtra("title") ?: "提示"
        content = intent.getStringExtra("content") ?: ""
        bottonTxt = intent.getStringExtra("bottonTxt") ?: "确定"
        gotoHome = intent.getBooleanExtra("gotoHome", false)
        code = intent.getStringExtra("code") ?: ""
        projectId = intent.getStringExtra("projectId") ?: ""
        findViewById<TextView>(R.id.tv_title).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_clean).setOnClickListener {
            if (gotoHome) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            // Independent of the gotoHome check: with gotoHome true and code "-702", both
            // activities are started, the agreement screen last.
            if (code == "-702") {
                startActivity(Intent(getContext(), ROFAgreementActivity::class.java).putExtra("projectId", projectId))
            }
            finish()
        }
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_clean).text = bottonTxt
    }

    /**
     * Back is ignored, so only the title or button taps close this screen.
     */
    override fun onBackPressed() {
    }
}
