/*
 * Shows a fixed prompt in an activity laid out as a dialog, with close and agree actions. Closing
 * with tv_left or tv_clear only finishes the activity. Agreeing posts the value stored under "id"
 * in App.get().blockMap as projectId to UrlConfig.notifyRegister, with a progress dialog shown
 * from the request's start to its end. Only a succeeded response posts RuzhuEvent on the event bus
 * and closes the activity, so a failed request leaves the prompt open for another try. Back
 * presses are swallowed, so the buttons are the only way out.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.RuzhuEvent
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class SimpleActivityDialog_1 : EaseActivity() {
    override fun getLayoutId(): Int? {

        return R.layout.activity_dialog_simple_1;
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.tv_left).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_rit).setOnClickListener {
            // The map is read when the user taps, so whatever blockMap holds at that moment is
            // what gets sent.
            var    id=App.get().blockMap["id"]
            Kalle.post(UrlConfig.notifyRegister)
                .param("projectId", id.toString())
                .perform(object : SimpleCallback<CommonModel>() {
                    override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                        if (response.isSucceed) {

                            EventBusUtil.getEventBusUtil().post(RuzhuEvent())
                            finish()

                        }
                    }

                    public override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    public override fun onEnd() {

                        closeProgressDialog()
                        super.onEnd()
                    }
                })
        }
        findViewById<AppCompatTextView>(R.id.tv_clear).setOnClickListener {
            finish()
        }
        // The title and button labels are set in code after the listeners are attached, and they
        // replace whatever text the layout holds.
        findViewById<AppCompatTextView>(R.id.tv_title).text="提示"
        findViewById<AppCompatTextView>(R.id.tv_conent).setText(getString(R.string.gt_zrr))
        findViewById<AppCompatTextView>(R.id.tv_conent_message).setText(getString(R.string.gt_zrr_message))
        findViewById<AppCompatTextView>(R.id.tv_left).text="关闭"
        findViewById<AppCompatTextView>(R.id.tv_rit).text="同意"


    }

    override fun doStatusBarInit() {
        return
    }

    override fun onBackPressed() {
        return
    }
}
