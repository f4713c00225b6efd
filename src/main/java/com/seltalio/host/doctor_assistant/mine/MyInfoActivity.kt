/*
 * Shows the current app version and opens agreement pages. setupClickListener binds a row to
 * UserAgreementActivity, passing a fixed title and an AppConfig URL as the "title" and "url"
 * extras. The back button only finishes this activity, so control returns to whatever screen
 * started it.
 */
package com.seltalio.host.doctor_assistant.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.login.UserAgreementActivity
import com.evribex.app.config.AppConfig
import kotlinx.android.synthetic.main.activity_myinfo.*

class MyInfoActivity: EaseActivity() {
    override fun getLayoutId(): Int? {
        return R.layout.activity_myinfo
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        back.setOnClickListener {
            finish()
        }


        text3.text = "当前版本${FinalKit.getVersion()}"

        setupClickListener(rl_ys, "隐私政策", AppConfig.privacyAgereement)
        setupClickListener(rl_yh, "向日葵平台服务协议", AppConfig.userArereement)
    }

    // Title and url are captured when the listener is bound, so each tap on a given row always
    // opens the same page.
    private fun setupClickListener(view: View, title: String, url: String) {
        view.setOnClickListener {
            startActivity(
                Intent(this, UserAgreementActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url)
            )
        }
    }
}
