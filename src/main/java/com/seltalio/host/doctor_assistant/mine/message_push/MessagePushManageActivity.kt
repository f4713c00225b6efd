/*
 * Shows the user's notification settings as switches, loads their saved state from the server and
 * sends the whole set back whenever any switch changes. sb_button2 acts as a master switch for
 * sb_button3 to sb_button6. Turning it on or off sets all four, and each of those four recomputes
 * it as "any of us is on". Every change goes through updateUserPushStatus, which sends all six
 * stored flags as 0/1 values.
 */
package com.seltalio.host.doctor_assistant.mine.message_push

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.message_push_mange.MessageGetPushManageBean
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.zdtx.todo.widget.SwitchButton
import kotlinx.android.synthetic.main.activity_message_push_manage.*

class MessagePushManageActivity : EaseActivity(),SwitchButton.OnSwitchStateChangeListener {
    override fun getLayoutId(): Int? {
        return  R.layout.activity_message_push_manage
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        i_toolbar.findViewById<AppCompatTextView>(com.zdtx.todo.widget.R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }
        i_toolbar.findViewById<AppCompatTextView>(com.zdtx.todo.widget.R.id.toolbar_title).text = "消息推送管理"
        // Loads the saved flags once per screen creation; a failed request or a null data payload
        // leaves every switch in its layout default.
        val mKalle = Kalle.get(UrlConfig.getUserPushStatus)
        mKalle.perform(object :SimpleCallback<MessageGetPushManageBean>(){
            override fun onResponse(response: SimpleResponse<MessageGetPushManageBean, String>?) {
                if (response!!.isSucceed) {
                    if (response.succeed()?.data == null){
                        return
                    }
                    val data = response.succeed().data!!
                    // The server encodes each flag as an integer and only 1 counts as enabled, so
                    // isInmail = 0, 2 or null all leave the switch off.
                    sb_button.setOn(data.isInmail == 1)
                    sb_button1.setOn(data.isPush == 1)
                    sb_button3.setOn(data.isTaskMsg == 1)
                    sb_button4.setOn(data.isAuthMsg == 1)
                    sb_button5.setOn(data.isAccountMsg == 1)
                    sb_button6.setOn(data.isAccountCashOutFail == 1)
                    // sb_button2 has no server field of its own and is derived here: with only
                    // isAuthMsg = 1 it shows on, with all four at 0 it shows off.
                    sb_button2.setOn(sb_button3.isOn || sb_button4.isOn ||sb_button5.isOn || sb_button6.isOn)
                }
            }

        })


        // One handler serves all seven switches and tells them apart by view identity in
        // onSwitchStateChange.
        sb_button.setOnSwitchStateChangeListener(this)
        sb_button1.setOnSwitchStateChangeListener(this)
        sb_button2.setOnSwitchStateChangeListener(this)
        sb_button3.setOnSwitchStateChangeListener(this)
        sb_button4.setOnSwitchStateChangeListener(this)
        sb_button5.setOnSwitchStateChangeListener(this)
        sb_button6.setOnSwitchStateChangeListener(this)
    }

    // Builds a full snapshot from the current switch positions rather than sending only the
    // changed one; sb_button2 is not sent because the server stores only the four sub-flags.
    private fun updateUserPushStatus(){

        val isInmail = if (sb_button.isOn){1}else{0}
        val isPush = if (sb_button1.isOn){1}else{0}
        val isTaskMsg = if (sb_button3.isOn){1}else{0}
        val isAuthMsg = if (sb_button4.isOn){1}else{0}
        val isAccountMsg = if (sb_button5.isOn){1}else{0}
        val isAccountCashOutFail = if (sb_button6.isOn){1}else{0}


        // The parameter names mirror the fields read from MessageGetPushManageBean in
        // doCreateEvent.
        Kalle.get(UrlConfig.updateUserPushStatus)
            .param("isInmail",isInmail)
            .param("isPush",isPush)
            .param("isTaskMsg",isTaskMsg)
            .param("isAuthMsg",isAuthMsg)
            .param("isAccountMsg",isAccountMsg)
            .param("isAccountCashOutFail",isAccountCashOutFail)
            .perform(object : SimpleCallback<MessageGetPushManageBean>(){
                // The result is ignored, so a failed update leaves the switches showing the user's
                // choice without rolling back.
                override fun onResponse(response: SimpleResponse<MessageGetPushManageBean, String>?) {
                }
            })

    }

    // A null view matches no branch, so nothing is sent.
    override fun onSwitchStateChange(view: View?, isOn: Boolean) {
        ///修改网络数据、设置显示数据
        if (view?.equals(sb_button) == true){
            updateUserPushStatus()
        }else if (view?.equals(sb_button1) == true){
            updateUserPushStatus()
        }else if (view?.equals(sb_button2) == true){
            // The children are set before the snapshot is built, so the request carries the
            // master's new value for all four sub-flags.
            sb_button3.setOn(isOn)
            sb_button4.setOn(isOn)
            sb_button5.setOn(isOn)
            sb_button6.setOn(isOn)
            updateUserPushStatus()
        }else if (view?.equals(sb_button3) == true){

            // For example, turning sb_button3 off while sb_button5 is still on leaves sb_button2
            // on, but turning off the last one that is on also turns sb_button2 off.
            sb_button2.setOn(sb_button3.isOn || sb_button4.isOn ||sb_button5.isOn || sb_button6.isOn)
            updateUserPushStatus()
        }else if (view?.equals(sb_button4) == true){
            sb_button2.setOn(sb_button3.isOn || sb_button4.isOn ||sb_button5.isOn || sb_button6.isOn)
            updateUserPushStatus()
        }else if (view?.equals(sb_button5) == true){
            sb_button2.setOn(sb_button3.isOn || sb_button4.isOn ||sb_button5.isOn || sb_button6.isOn)
            updateUserPushStatus()
        }else if (view?.equals(sb_button6) == true){
            sb_button2.setOn(sb_button3.isOn || sb_button4.isOn ||sb_button5.isOn || sb_button6.isOn)
            updateUserPushStatus()
        }

    }
}
