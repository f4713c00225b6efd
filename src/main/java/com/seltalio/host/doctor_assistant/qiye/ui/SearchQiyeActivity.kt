/*
 * Runs a search screen whose container fl_search_view shows either a QiyeSearchHistoryFragment or
 * a QiyeListFragment. On first creation the history fragment is shown, and it gets this activity
 * as its SearchQiyeCallback. The search button, the keyboard search action and doSercheKey all
 * lead to initProjectListView. That method writes the key into the activity-scoped QiyeSearchModel
 * and, on the first search, swaps in the list fragment. Each historyShow emission clears the input
 * field.
 */
package com.seltalio.host.doctor_assistant.qiye.ui

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.qiye.callback.SearchQiyeCallback
import com.seltalio.host.doctor_assistant.qiye.ui.main.QiyeSearchModel
import com.seltalio.plugin.afinal.alert.EToast

class SearchQiyeActivity : EaseActivity(), SearchQiyeCallback {

    /**
     * Created once and reused, so later searches while it is attached only update searchKeyData
     * and start no new transaction.
     */
    var fragmentList: QiyeListFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_qiye
    }

    private lateinit var viewmodel: QiyeSearchModel

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Scoped to this activity, so the model outlives configuration changes; it must be
        // assigned before the observer below and before any click reaches initProjectListView.
        viewmodel = ViewModelProviders.of(this).get(QiyeSearchModel::class.java)

        initView()
        // After recreation the fragment manager restores the previous fragment, so adding history
        // again would replace it.
        if (savedInstanceState == null) {
            initProjectSearchHistory()
        }

        // Any emission, including false or null, clears the input; the value itself is ignored.
        viewmodel.historyShow.observe(this) {
            findViewById<EditText>(R.id.search_input).setText("")
        }
    }

    //搜索历史
    fun initProjectSearchHistory() {
        val searchHistoryFragment = QiyeSearchHistoryFragment.newInstance(this)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_search_view, searchHistoryFragment).commitAllowingStateLoss()

    }

    //搜索结果
    fun initProjectListView(key: String) {
        // Set on every search, even when the list fragment is already showing, so repeated
        // searches pass through this value alone.
        viewmodel.searchKeyData.value = key
        if (null == fragmentList)
            fragmentList = QiyeListFragment.newInstance(this)
        // Replacing only while not added keeps a single back-stack entry, so back returns to the
        // history fragment; commitAllowingStateLoss lets the commit run even after state has been
        // saved.
        if (!fragmentList!!.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_search_view, fragmentList!!).addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }


    fun initView() {
        findViewById<AppCompatTextView>(R.id.search_project_toolbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.search_project_toolbar_title).text = "企业招商"

        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            // Input made only of spaces trims to empty and shows the toast instead of searching.
            if (findViewById<EditText>(R.id.search_input).text.toString().trim().isNullOrBlank()) {
                EToast.showToast("请输入招商企业或产品")
            } else {
                val searchKey = findViewById<EditText>(R.id.search_input).text.toString().trim()
                initProjectListView(searchKey)
            }
        }

        findViewById<EditText>(R.id.search_input).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            return@OnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    findViewById<EditText>(R.id.search_input).let {
                        val key = it.text.toString().trim()
                        // Unlike the button, an empty key still searches with "" instead of
                        // showing the toast, and focus is cleared only for a non-empty key.
                        if (key.isNotEmpty()) {
                            it.clearFocus()
                            initProjectListView(key)
                        } else {
                            initProjectListView("")
                        }
                    }
                    // Returning true consumes the search action; any other action returns false
                    // and gets default handling.
                    return@OnEditorActionListener true
                }
                else -> false
            }
        })
    }

    override fun doSercheKey(key: String) {
        initProjectListView(key)
    }

}
