/*
 * Keeps up to ten recent search keywords, stored in ACache, and shows them as tags in a
 * TagFlowLayout. It shares the activity-scoped QiyeSearchModel with the result list. Each keyword
 * that arrives through searchKeyData is put at the front of the history and saved. Tapping a tag
 * sends its keyword onward, and the clear button wipes both the stored entry and the list.
 */
package com.seltalio.host.doctor_assistant.qiye.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.cache.ACache
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.FlowLayout
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.TagAdapter
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.TagFlowLayout
import com.seltalio.host.doctor_assistant.qiye.callback.SearchQiyeCallback
import com.seltalio.host.doctor_assistant.qiye.ui.main.QiyeSearchModel
import com.seltalio.plugin.afinal.fragment.BaseFragment

/**
 * 搜索关键字历史
 */
class QiyeSearchHistoryFragment : BaseFragment() {

    companion object {
        fun newInstance(callback: SearchQiyeCallback): QiyeSearchHistoryFragment {
            val fragment = QiyeSearchHistoryFragment()
            fragment.callback = callback
            return fragment
        }
    }

    private lateinit var callback: SearchQiyeCallback

    /**
     * The list runs newest first. The tag adapter is built on this list, so a tag's position
     * indexes straight into it.
     */
    private var searchKeyList: ArrayList<String> = ArrayList()
    lateinit var mFlowLayout: TagFlowLayout
    lateinit var mInflater: LayoutInflater
    lateinit var childView: TextView
    private lateinit var viewModel: QiyeSearchModel

    private lateinit var tv_clear: AppCompatTextView
    private lateinit var tv_title: AppCompatTextView


    override fun getLayoutId(): Int {
        return R.layout.fragment_project_search_history
    }

    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(QiyeSearchModel::class.java)
        initView(view)
        viewModel.searchKeyData.observe(this, Observer {
            dataUpdata(it!!)
        })
    }


    override fun doStartEvent() {
        super.doStartEvent()
        // This runs on every start, so coming back to this fragment marks the history as shown
        // again.
        viewModel.historyShow.value = true
    }

    private fun initView(view: View) {

        mFlowLayout = requireView().findViewById(R.id.id_flowlayout)
        mInflater = LayoutInflater.from(context)
        tv_clear = requireView().findViewById(R.id.tv_clear_history)
        tv_title = requireView().findViewById(R.id.tv_search_history_title)

        try {
            // A missing entry gives null, which is turned into an exception. That case and a
            // failed cast both land in the empty catch, so the list stays empty on first use.
            searchKeyList = ACache.get(requireContext()).getAsObject("1_qy_search_history_data") as ArrayList<String>?
                    ?: throw NullPointerException()
        } catch (e: Exception) {
        }
        noitDataChange()
        mFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                (if (::callback.isInitialized) callback else activity as? SearchQiyeCallback)?.doSercheKey(searchKeyList[position])
                return true
            }

        })
        tv_clear.setOnClickListener {
            ACache.get(requireContext()).remove("1_qy_search_history_data")
            try {
                searchKeyList.clear()
                // The entry was just removed, so this read finds nothing and the catch keeps the
                // cleared list.
                searchKeyList = ACache.get(requireContext()).getAsObject("1_qy_search_history_data") as ArrayList<String>?
                        ?: throw NullPointerException()
            } catch (e: Exception) {
            }
            noitDataChange()
        }
    }

    private fun noitDataChange() {

        tv_clear.visibility = if (searchKeyList.size > 0) View.VISIBLE else View.GONE
        tv_title.visibility = if (searchKeyList.size > 0) View.VISIBLE else View.GONE

        // Each call builds a new adapter over the same list, which redraws every tag.
        post {
            mFlowLayout.adapter = object : TagAdapter<String>(searchKeyList) {
                override fun getView(parent: FlowLayout, position: Int, t: String): View {
                    childView = mInflater.inflate(R.layout.item_search_history_view, mFlowLayout, false) as TextView
                    childView.text = t
                    return childView
                }
            }
        }
    }

    //根据搜索的关键字更新历史数据
    private fun dataUpdata(key: String) {

        //判断是否已经有相同的数据
        if (key.isBlank())
            return
        // A keyword that is already present stays where it is. It is not moved to the front, and
        // nothing is saved.
        if (searchKeyList.contains(key)) {
            return
        } else {
            //头部添加
            searchKeyList.add(0, key)
            //个数超过10去掉最后一个
            if (searchKeyList.size > 10) {
                // For example, with ten keys stored, a new key goes to index 0 and makes eleven,
                // and the oldest key, at index 10, is dropped.
                searchKeyList.removeAt(searchKeyList.size - 1)
            }
        }

        ACache.get(requireContext()).put("1_qy_search_history_data", searchKeyList)

        noitDataChange()
    }
}
