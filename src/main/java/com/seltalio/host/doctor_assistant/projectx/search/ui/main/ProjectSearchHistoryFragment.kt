/*
 * Shows up to ten recent search keywords as tappable tags and keeps them in ACache under one fixed
 * key. It shares the activity-scoped ProjectSearchModel: each keyword posted to searchKeyData is
 * checked, put at the front, capped and saved, and starting the fragment sets historyShow to true.
 * Tapping a tag passes its keyword to the callback from newInstance, or else to the activity if it
 * implements SearchProjectCallback. Clearing removes the cache entry and empties the list, and
 * noitDataChange redraws after every change.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.cache.ACache
import com.seltalio.host.doctor_assistant.projectx.search.callback.SearchProjectCallback
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.FlowLayout
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.TagAdapter
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.TagFlowLayout
import com.seltalio.plugin.afinal.fragment.BaseFragment

/**
 * 搜索记录
 */
class ProjectSearchHistoryFragment : BaseFragment() {


    var mFlowLayout: TagFlowLayout? = null
    var mInflater: LayoutInflater? = null
    private lateinit var viewModel: ProjectSearchModel
    private var searchKeyList = ArrayList<String>()
    var childView: TextView? = null
    private var tv_clear: AppCompatTextView? = null
    private var tv_title: AppCompatTextView? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_project_search_history
    }

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)

        // Scoping to the activity means this fragment observes the same searchKeyData instance
        // that other users of the activity's ProjectSearchModel write to.
        viewModel = ViewModelProviders.of(activity!!).get(ProjectSearchModel::class.java)
        initView(view)
        viewModel.searchKeyData.observe(this, Observer {
            dataUpdata(it!!)
        })

    }

    override fun doStartEvent() {
        super.doStartEvent()
        viewModel.historyShow.value = true
    }

    private fun initView(view: View?) {
        mFlowLayout = view!!.findViewById(R.id.id_flowlayout)
        mInflater = LayoutInflater.from(getContext())
        tv_clear = view.findViewById(R.id.tv_clear)
        tv_title = view.findViewById(R.id.tv_title)
        // A missing cache entry or a value of another type makes the cast throw, and the catch
        // keeps the empty list.
        try {
            searchKeyList =
                ACache.get(context!!).getAsObject("1_project_search_history_data") as ArrayList<String>
        } catch (e: Exception) {
        }

        noitDataChange()

        mFlowLayout!!.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                (if (::callback.isInitialized) callback else activity as? SearchProjectCallback)?.doSercheKey(searchKeyList.get(position))
                return true
            }

        })
        tv_clear!!.setOnClickListener {
            ACache.get(context!!).remove("1_project_search_history_data")
            // After the remove, the read finds no entry, so the cast throws and the cleared list
            // remains.
            try {
                searchKeyList.clear()
                searchKeyList =
                    ACache.get(context!!).getAsObject("1_project_search_history_data") as ArrayList<String>
            } catch (e: Exception) {

            }
            noitDataChange()
        }

    }

    private fun noitDataChange() {

        // The title and clear button are hidden whenever there is no history.
        tv_clear!!.visibility = if (searchKeyList.size <= 0) View.GONE else View.VISIBLE
        tv_title!!.visibility = if (searchKeyList.size <= 0) View.GONE else View.VISIBLE

        post {
            // A new adapter is built over the current searchKeyList on every change.
            mFlowLayout!!.setAdapter(object : TagAdapter<String>(searchKeyList) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    childView =
                        mInflater!!.inflate(
                            R.layout.item_search_history_view,
                            mFlowLayout,
                            false
                        ) as TextView
                    childView!!.text = t
                    return childView!!
                }
            })

        }

    }

    private lateinit var callback: SearchProjectCallback


    companion object {
        fun newInstance(callback: SearchProjectCallback): ProjectSearchHistoryFragment {
            val newInstance = ProjectSearchHistoryFragment()
            newInstance.callback = callback
            return newInstance
        }
    }

    /**
     * Blank keys and keys already in the list are ignored, and a repeat is not moved to the front.
     * Example: with ten keys a..j, adding "k" gives k,a..j (eleven), and the last one, j, is
     * dropped.
     */
    private fun dataUpdata(key: String) {
        if (key.isNullOrBlank()) return
        if (searchKeyList.contains(key)) return
        searchKeyList.add(0, key)
        if (searchKeyList.size > 10) {
            searchKeyList.removeAt(searchKeyList.size - 1)
        }
        ACache.get(context!!).put("1_project_search_history_data", searchKeyList)
        noitDataChange()
    }

}
