/*
 * Shows a blocking notice screen with a loading image fetched through Glide and a message from the
 * launching intent's "message" extra, which falls back to a fixed default text.
 */
package com.seltalio.host.doctor_assistant.splash

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.kits.StatusBarUtil

class UnllActivity  : EaseActivity() {
    override fun getLayoutId(): Int? = R.layout.activity_unll

    /**
     * Makes the status bar translucent with zero alpha over root_view.
     */
    override fun doStatusBarInit() {//  一、通过透视状态栏的方式实现改变状态栏的颜色

        StatusBarUtil.setTranslucentForImageView(
            this,
            0,
            findViewById<ConstraintLayout >(R.id.root_view)
        )
    }

    /**
     * Back is ignored, so the screen can only be left through the tv_buttom button.
     */
    override fun onBackPressed() {
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        var message = intent.getStringExtra("message") ?: "系统升级中"
        var pic="https://cdn.host.example/WEB/images/loading.gif"

        // Starts SplashActivity again without finishing this one, so the full startup flow reruns
        // on top of it.
        findViewById< AppCompatTextView>(R.id.tv_buttom).setOnClickListener {
            var mintent = Intent(context, SplashActivity::class.java)
            context.startActivity(mintent)
        }
        findViewById<AppCompatTextView>(R.id.tv_message).text = message

        Glide.with(context!!)
            .load(pic)
            .into(findViewById<ImageView>(R.id.iv_icon))
    }

}
