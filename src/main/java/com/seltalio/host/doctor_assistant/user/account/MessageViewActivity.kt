/*
 * Shows one of two fixed result pages, picked by the "type" extra, on a shared layout of icon,
 * message and two buttons. Type 0 tells the user their number can't be rebound and offers to dial
 * the support number passed in "msg". Type 1 confirms a successful rebind and leaves a single back
 * button. Icons load through Glide from paths under AppConfig.youpyComment.
 */
package com.seltalio.host.doctor_assistant.user.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.config.AppConfig

class MessageViewActivity : EaseActivity() {

    var type : Int = 0

    var msg : String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_message_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A missing extra reads as 0, so a bare launch shows the support page.
        type = intent.getIntExtra("type",0)
        // A missing or null "msg" becomes "", which leaves the dial button text as the bare prefix
        // and the dial URI as "tel:".
        msg = intent.getStringExtra("msg") ?: ""



        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            super.onBackPressed()
        }
        // Any type other than 0 or 1 matches no branch, so the layout keeps its default texts and
        // no button listeners are set.
        when(type){
            0-> {
                findViewById<AppCompatTextView>(R.id.toolbar_title).text = "联系客服"
                Glide.with(this).load(AppConfig.youpyComment + "/warning_icon.png").into(findViewById<ImageView>(R.id.iv_message))
                findViewById<TextView>(R.id.tv_message).text = "很抱歉，由于您的手机号未实名认证，请联系客服换绑手机号"
                // The same msg value is used both as the label and as the number dialed below.
                findViewById<TextView>(R.id.tv_msg_btn1).text = "拨打${msg}"

                findViewById<TextView>(R.id.tv_msg_btn2).setOnClickListener {
                    finish()
                }
                findViewById<TextView>(R.id.tv_msg_btn1).setOnClickListener {
                    val intent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; the
                    // user still has to place the call.
                    val data: Uri = Uri.parse("tel:${msg}")
                    intent.data = data
                    startActivity(intent)
                }

                findViewById<TextView>(R.id.tv_msg_btn2).text = "返回"

            }
            1-> {
                findViewById<AppCompatTextView>(R.id.toolbar_title).text = "更换成功"
                Glide.with(this).load(AppConfig.youpyComment + "/successful.png").into(findViewById<ImageView>(R.id.iv_message))
                findViewById<TextView>(R.id.tv_message).text = "恭喜您，手机号换绑成功"
                findViewById<TextView>(R.id.tv_msg_btn1).text = "返回"

                findViewById<TextView>(R.id.tv_msg_btn1).setOnClickListener {
                    finish()
                }

                // Type 1 needs only one button, so the second is removed from the layout rather
                // than relabelled.
                findViewById<TextView>(R.id.tv_msg_btn2).visibility = View.GONE
            }
        }
    }
}
