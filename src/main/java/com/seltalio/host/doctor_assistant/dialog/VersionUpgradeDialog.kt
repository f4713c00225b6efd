/*
 * Shows an upgrade notice whose title, content and button label come from intent extras, with
 * defaults when they are missing. Tapping the title, tv_clean or tv_clear finishes the activity.
 * Back presses are ignored, so those taps are the only way to close it.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.os.Bundle
import android.widget.TextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R

class VersionUpgradeDialog : EaseActivity() {
    private var title: String = "提示"
    private var content: String = ""
    private var bottonTxt: String =""
    override fun getLayoutId(): Int? {

        return R.layout.activity_version_upgrade;
    }
    /**
     * The body is empty and does not call super, so the system back action never closes this
     * screen.
     */
    override fun onBackPressed() {


    }
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        title = intent.getStringExtra("title") ?: "提示"
        content = intent.getStringExtra("content") ?: ""
        bottonTxt = intent.getStringExtra("bottonTxt") ?: "确定"


        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_clean).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_content).setText(content)
        findViewById<TextView>(R.id.tv_title).setText(title)
        findViewById<TextView>(R.id.tv_clean).setText(bottonTxt)
    }

    override fun doStatusBarInit() {
        return
    }


}
