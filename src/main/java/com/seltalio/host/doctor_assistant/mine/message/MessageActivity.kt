package com.seltalio.host.doctor_assistant.mine.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.mine.message.ui.main.MessageFragment
import com.seltalio.host.doctor_assistant.mine.message.ui.main.MessageViewModel

/**
 * 我的消息: one MessageFragment per message type (1 system notices, 2 other messages) under two
 * tabs, each tab showing the unread count its fragment reports to MessageViewModel.
 */
class MessageActivity : EaseActivity() {

    private lateinit var viewModel: MessageViewModel

    /** Index = msgType - 1. */
    private val fragments = arrayOfNulls<Fragment>(2)

    override fun getLayoutId(): Int? {
        return R.layout.activity_mine_message
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)

        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "我的消息"

        findViewById<TextView>(R.id.tv_tab_os).setOnClickListener { showType(1) }
        findViewById<TextView>(R.id.tv_tab_other).setOnClickListener { showType(2) }

        viewModel.osUnreadCount.observe(this, Observer { showCount(R.id.tv_os_count, it) })
        viewModel.otherUnreadCount.observe(this, Observer { showCount(R.id.tv_other_count, it) })

        showType(2) // both lists load now, so each tab shows its unread count before it is opened
        showType(1)
    }

    private fun showCount(id: Int, count: Int?) {
        val view = findViewById<TextView>(id)
        view.text = if ((count ?: 0) > 99) "99+" else "${count ?: 0}"
        view.visibility = if ((count ?: 0) > 0) View.VISIBLE else View.GONE
    }

    /**
     * Shows the list of msgType, creating its fragment on first use (or taking the one the system
     * restored under its tag) and hiding the other one.
     */
    private fun showType(msgType: Int) {
        findViewById<TextView>(R.id.tv_tab_os).isSelected = msgType == 1
        findViewById<TextView>(R.id.tv_tab_other).isSelected = msgType == 2
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { if (it != null) transaction.hide(it) }
        val fragment = fragments[msgType - 1] ?: supportFragmentManager.findFragmentByTag("message_$msgType")?.also { fragments[msgType - 1] = it }
        if (fragment == null) {
            fragments[msgType - 1] = MessageFragment.newInstance(msgType).also {
                transaction.add(R.id.fragment_root, it, "message_$msgType")
            }
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
    }
}
