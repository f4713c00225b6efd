/*
 * Sets up the account and security screen: the toolbar's left view closes the activity, and the
 * title is set. Tapping the cancel row goes straight to UserCancelActivity. userCancel offers a
 * second route to that screen, where the move happens only after the tips dialog reports back.
 */
package com.seltalio.host.doctor_assistant.user.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.user.cancel.UserCancelActivity
import com.seltalio.host.doctor_assistant.user.cancel.ui.CancelTipsDialog

class AccountsAndSecurityActivity : EaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_accounts_and_security
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // The toolbar views come from the widget library's R, so they are looked up inside the
        // included toolbar view.
        findViewById<View>(R.id.toolbar).findViewById<AppCompatTextView>(com.zdtx.todo.widget.R.id.toolbar_left).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.toolbar).findViewById<AppCompatTextView>(com.zdtx.todo.widget.R.id.toolbar_title).text = "账号与安全"

        // This row skips CancelTipsDialog and opens UserCancelActivity directly.
        findViewById<RelativeLayout>(R.id.rl_user_cancel).setOnClickListener {
            context!!.startActivity(Intent(context, UserCancelActivity::class.java))
        }

    }

    /**
     * Shows CancelTipsDialog first and starts UserCancelActivity only from its callback.
     */
    fun userCancel(){
        val dialog = CancelTipsDialog(this)
        dialog.setCallback {
            context!!.startActivity(Intent(context, UserCancelActivity::class.java))
        }
        dialog.show()
    }
}
