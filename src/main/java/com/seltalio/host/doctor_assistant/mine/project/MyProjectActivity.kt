/*
 * Shows the "my projects" screen: it sets the toolbar title, makes the toolbar's left button close
 * the activity, and hosts a PlaceholderFragment in fragment_root.
 */
package com.seltalio.host.doctor_assistant.mine.project

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.mine.project.ui.main.PlaceholderFragment
import kotlinx.android.synthetic.main.activity_my_project.*

class MyProjectActivity : EaseActivity() {
    override fun getLayoutId(): Int? {
        return  R.layout.activity_my_project
    }
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        app_bar.findViewById<View>(com.zdtx.todo.widget.R.id.toolbar_left).setOnClickListener {
            finish()
        }
        app_bar.findViewById<TextView>(com.zdtx.todo.widget.R.id.toolbar_title).text = "我的项目"
        // commitNow runs the transaction right away, so the fragment is attached before
        // doCreateEvent returns; replace removes any fragment already in fragment_root.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_root, PlaceholderFragment.newInstance())
            .commitNow()
    }

}
