/*
 * Shows a blocking screen with a title and body taken from the launching intent's "message" and
 * "data" extras. doCreateEvent reads the extras, and onStart later puts them into the views. The
 * back key is ignored, so only the tv_clean button closes the screen.
 */
package com.seltalio.host.doctor_assistant.common

import android.os.Bundle
import android.widget.TextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.kits.ApplicationKit

/**
 * 风控封禁页面
 *
 */
class RiskcontrolActivity : EaseActivity() {
    var message = ""
    var data = ""


    override fun getLayoutId(): Int? {
        return R.layout.activity_risk_control
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Both extras are required. If either one is missing, the !! throws and the activity fails
        // during creation.
        message = intent?.getStringExtra("message")!!
        data = intent?.getStringExtra("data")!!
    }

    /**
     * The text is set again on every start, so the views are refilled when the screen returns to
     * the foreground.
     */
    override fun onStart() {
        super.onStart()
        findViewById<TextView>(R.id.tv_title).text = message
        findViewById<TextView>(R.id.tv_content).text = data
        findViewById<TextView>(R.id.tv_clean).setOnClickListener {
            ApplicationKit.finish(this)
        }
    }

    /**
     * This override is empty, so no status bar setup runs for this screen.
     */
    override fun doStatusBarInit() {
    }

    /**
     * Because super is not called, the screen stays open until tv_clean is tapped.
     */
    override fun onBackPressed() {
        //拦截返回键
    }
}
