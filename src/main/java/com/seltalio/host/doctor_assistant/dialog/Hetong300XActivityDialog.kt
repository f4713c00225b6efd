/*
 * Shows a two-button prompt whose title, body and button labels come from intent extras, each with
 * a default when missing. The confirm button passes the retroactive, projectId and fromStatus
 * extras to HostAppApi.bulider().notSingin and closes. The other button only closes.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.HostAppApi
import com.seltalio.host.doctor_assistant.R

class Hetong300XActivityDialog : EaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_hetong_3000
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.tv_title)
            .text = intent.getStringExtra("title") ?: "提示"
        findViewById<AppCompatTextView>(R.id.tv_conent)
            .text = intent.getStringExtra("content") ?: ""
        findViewById<AppCompatTextView>(R.id.tv_left)
            .text = intent.getStringExtra("leftTxt") ?: "关闭"
        findViewById<AppCompatTextView>(R.id.tv_rit)
            .text = intent.getStringExtra("ritTxt") ?: "确定"
        // Missing extras become false and empty strings and are passed to notSingin unchanged.
        val retroactive = intent.getBooleanExtra("retroactive", false)
        val projectId = intent.getStringExtra("projectId") ?: ""
        val fromStatus = intent.getStringExtra("fromStatus") ?: ""

        findViewById<AppCompatTextView>(R.id.tv_left).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_rit).setOnClickListener {
            // finish runs as soon as notSingin returns, so this dialog never shows a result of
            // that call.
            HostAppApi.bulider().notSingin(retroactive, projectId, fromStatus)
            finish()
        }
    }

    override fun doStatusBarInit() {
        // No status bar styling for this dialog.
    }

    override fun onBackPressed() {
        // Back navigation is disabled for this dialog.
    }
}
