/*
 * Shows a blocking risk-control prompt as an activity, taking its title, content and button label
 * from intent extras, with fallbacks. Tapping the title only closes it, while the button opens
 * MainActivity and then closes. The back key is swallowed, and the start hook broadcasts an
 * XmmUpdataEvent to event bus subscribers.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.XmmUpdataEvent

/**
 * 风控弹框
 */
class XmmRiskControlDialog : EaseActivity() {
    private var title: String = "提示"
    private var content: String = ""
    private var bottonTxt: String = ""

    override fun getLayoutId(): Int? {
        return R.layout.activity_xmm_risk_control
    }

    override fun doStatusBarInit() {

    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        title = intent.getStringExtra("title") ?: "提示"
        content = intent.getStringExtra("content") ?: ""
        // The fallback here is 确定, not the field's empty default, so the button is never left
        // blank.
        bottonTxt = intent.getStringExtra("bottonTxt") ?: "确定"
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_clean).setOnClickListener {
            startActivity(Intent(this,MainActivity::class.java))
            finish()
        }
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_title).text =title
        findViewById<TextView>(R.id.tv_clean).text =bottonTxt
    }

    /**
     * Left empty so the back key cannot dismiss the prompt, leaving only the two taps to close it.
     */
    override fun onBackPressed() {

    }

    override fun doStartEvent() {
        super.doStartEvent()
        // Posts a fresh, empty event each time this start hook runs.
        EventBusUtil.getEventBusUtil().post(XmmUpdataEvent())
    }
}
