/*
 * Sets up the profile screen for when the user may not be signed in. Each row's click is handed to
 * a method inherited from MineBaseActivity, and the contact phone labels come from App's uiConfig.
 * The version text comes from FinalKit. UserData then shows the login row only when it receives
 * null.
 */
package com.seltalio.host.doctor_assistant.mine

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.user.userDetail
import kotlinx.android.synthetic.main.activity_mine_null.*

class MineNullActivity : MineBaseActivity() {


    override fun getLayoutId(): Int? {
        return R.layout.activity_mine_null
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)


        back.setOnClickListener {

            onBackPressed()
        }

        ver_rl.setOnClickListener { setPort() }
        rl_login.setOnClickListener {
            login()
        }
        rl_my.setOnClickListener {
            startMy()
        }
        rl_about_my.setOnClickListener {
           about()
        }


        // A missing uiConfig, or a missing tel, leaves both phone labels empty instead of showing
        // the text "null".
        tv_about_phone.text = App.get().uiConfig?.tel?.content ?: ""
        tv_about_phone_title.text = App.get().uiConfig?.tel?.title ?: ""
        ver_tv.text = FinalKit.getVersion()

        rl_jb.setOnClickListener {
            reportDialog()

        }

    }


    // Only the presence of a bean matters here: none of its fields are read.
    override fun UserData(bean: userDetail.Data?) {
        if (bean == null) {
            findViewById<RelativeLayout>(R.id.rl_login).visibility = View.VISIBLE
        } else {

            findViewById<RelativeLayout>(R.id.rl_login).visibility = View.GONE
        }
    }


}
