/*
 * Hosts the task list, task details and select fragments in one container and picks the first
 * screen from the intent extras. If project_id and project_type are both positive, they are copied
 * with the name into the activity's TaskViewModel and the details screen opens directly; otherwise
 * the list opens. After recreation, existing fragments are found again by tag instead of being
 * added anew. Each switch hides every known fragment and adds a fresh instance in one transaction.
 * The fragments receive this activity as TaskDetailsCallback and ask for switches through
 * showFragment and finshFragment.
 */
package com.seltalio.host.doctor_assistant.mine.task

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.mine.task.ui.FragmentType
import com.seltalio.host.doctor_assistant.mine.task.ui.TaskDetailsCallback
import com.seltalio.host.doctor_assistant.mine.task.ui.main.TaskDetailsFragment
import com.seltalio.host.doctor_assistant.mine.task.ui.main.TaskDetalisSelectFragment
import com.seltalio.host.doctor_assistant.mine.task.ui.main.TaskListFragment
import com.seltalio.host.doctor_assistant.mine.task.ui.main.TaskViewModel

class TaskDetailsActivity : EaseActivity(), TaskDetailsCallback {
    /**
     * Holds the transaction most recently started by setFragment.
     */
    var mTransaction: FragmentTransaction? = null
    private lateinit var viewModel: TaskViewModel
    private var listFragment: TaskListFragment? = null
    private var detailsFragment: TaskDetailsFragment? = null
    private var selectFragment: TaskDetalisSelectFragment? = null
    var project_id: Int = -1
    var project_type: Int = -1
    var project_name: String = ""
    override fun getLayoutId(): Int? {
        return R.layout.common_activity_title_fragement
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A missing extra falls back to -1, so the positive check below sends such launches to the
        // list screen.
        project_id = intent.getIntExtra("project_id", -1)
        project_type = intent.getIntExtra("project_type", -1)
        project_name = intent.getStringExtra("project_name") ?: ""
        // The model is scoped to this activity, so the project fields set below outlive
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        if (savedInstanceState != null) {
            // The safe casts leave a field null when no fragment with that tag was restored.
            listFragment = supportFragmentManager.findFragmentByTag(FragmentType.LISTPAGE.tag) as? TaskListFragment
            detailsFragment = supportFragmentManager.findFragmentByTag(FragmentType.DETAIL.tag) as? TaskDetailsFragment
            selectFragment = supportFragmentManager.findFragmentByTag(FragmentType.SELECT.tag) as? TaskDetalisSelectFragment
        }

        if (project_id > 0 && project_type > 0) {
            viewModel.project_id = project_id
            viewModel.project_type = project_type
            viewModel.project_name = project_name
            // On recreation the fragment manager restores the fragments itself, so adding one here
            // would stack a duplicate in fragment_root.
            if (savedInstanceState == null) {
                setFragment(FragmentType.DETAIL)
            }
        } else {
            if (savedInstanceState == null) {
                setFragment(FragmentType.LISTPAGE)
            }
        }
        // The toolbar's left button runs the activity's default back handling, which pops the back
        // stack first if it has entries.
        findViewById<View>(R.id.app_bar).findViewById<AppCompatTextView>(com.zdtx.todo.widget.R.id.toolbar_left)
            .setOnClickListener { super.onBackPressed() }
        findViewById<View>(R.id.app_bar).findViewById<AppCompatTextView>(com.zdtx.todo.widget.R.id.toolbar_title).text =
            "我的任务"
    }

    fun setFragment(index: FragmentType) {
        mTransaction = supportFragmentManager.beginTransaction()
        // Hiding happens in the same transaction as the add, so popping a back-stack entry also
        // reverses the hide and shows the previous screen again.
        hideFragments(mTransaction!!)
        when (index) {
            FragmentType.LISTPAGE -> {
                listFragment = TaskListFragment.newInstance(this)
                mTransaction!!.add(R.id.fragment_root, listFragment!!, index.tag)
            }
            FragmentType.DETAIL -> {
                detailsFragment = TaskDetailsFragment.newInstance(this)
                // When details are the first screen, they stay off the back stack and Back leaves
                // the activity. When reached from the list, they go on the back stack so Back
                // returns to the hidden list.
                if (project_id > 0 && project_type > 0) {
                    mTransaction!!.add(R.id.fragment_root, detailsFragment!!, index.tag)
                } else {
                    mTransaction!!.add(R.id.fragment_root, detailsFragment!!, index.tag)
                        .addToBackStack(null)
                }

            }
            FragmentType.SELECT -> {
                selectFragment = TaskDetalisSelectFragment.newInstance(this)
                mTransaction!!.add(R.id.fragment_root, selectFragment!!, index.tag)
                    .addToBackStack(null)
            }
        }
        // Unlike commit, this does not throw if state has already been saved, though the change
        // may then be lost on restore.
        mTransaction!!.commitAllowingStateLoss()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (null != listFragment)
            transaction.hide(listFragment!!)
        if (null != detailsFragment)
            transaction.hide(detailsFragment!!)
        if (null != selectFragment)
            transaction.hide(selectFragment!!)
    }

    override fun showFragment(type: FragmentType) {
        setFragment(type)
    }

    /**
     * Asks for the same back handling as the toolbar button: pop the top back-stack entry, or
     * finish when the stack is empty.
     */
    override fun finshFragment() {
        super.finshFragment()

        super.onBackPressed()
    }
}
