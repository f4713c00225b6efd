/*
 * Shows the user's projects in a list with pull-to-refresh and load-more. Both gestures call
 * PageViewModel.initData, with true on first load and refresh and false on load more. The fragment
 * passes itself as the MyProjectCallback, so the view model can drive the progress dialog and end
 * the refresh or load-more animation. Rows arrive through listData into ItemXAdapter, with a
 * NullViewAdapter after it for the empty text. A non-null projectInfo opens the service settings
 * popup. Quitting a project goes through a confirmation dialog before projectExit is called.
 */
package com.seltalio.host.doctor_assistant.mine.project.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.seltalio.host.doctor_assistant.PopupWindow.ProjectInfoPopWindow
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.dialog.TaskExitMessage
import com.seltalio.host.doctor_assistant.mine.project.ui.MyProjectCallback
import com.seltalio.host.doctor_assistant.mine.project.ui.main.adapter.ItemXAdapter
import com.seltalio.host.doctor_assistant.model.exit_project.ProjectExitEntity
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.plugin.afinal.fragment.BaseFragment
import java.util.LinkedList

/**
 * The list of MyProjectActivity: the user's projects from PageViewModel, page by page, with the
 * project's service settings and the request to quit a project.
 */
class PlaceholderFragment : BaseFragment(), MyProjectCallback, OnRefreshLoadMoreListener {

    private lateinit var pageViewModel: PageViewModel

    private lateinit var itemAdapter: ItemXAdapter
    private lateinit var nullAdapter: NullViewAdapter

    /** Mirrors the rows, so the empty view shows only while there are none. */
    private val nullList: MutableList<Any> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.component_smart_listview
    }

    override fun doCreateEvent(contentView: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(contentView, savedInstanceState)
        // Scoped to this fragment, so each fragment instance gets its own PageViewModel and list.
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java)

        val smartView = contentView.findViewById<SmartRefreshLayout>(R.id.smart_view)
        smartView.setOnRefreshLoadMoreListener(this)
        smartView.setEnableRefresh(true)
        smartView.setEnableLoadMore(true)

        val layoutManager = VirtualLayoutManager(requireActivity())
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rlv_view)
        recyclerView.layoutManager = layoutManager
        val delegateAdapter = DelegateAdapter(layoutManager)
        recyclerView.adapter = delegateAdapter

        val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
        // Starts with an empty list, which each listData value replaces.
        itemAdapter = ItemXAdapter(requireActivity(), ArrayList(), this)
        adapters.add(itemAdapter)
        nullAdapter = NullViewAdapter(requireActivity(), "暂无项目～", nullList)
        adapters.add(nullAdapter)
        delegateAdapter.setAdapters(adapters)

        // A null value becomes an empty list. nullList is refilled after the rows change so that
        // the row adapter and the empty adapter agree on whether there is data.
        pageViewModel.listData.observe(this, Observer {
            itemAdapter.list = it ?: ArrayList()
            itemAdapter.notifyDataSetChanged()
            nullList.clear()
            nullList.addAll(itemAdapter.list)
            nullAdapter.notifyDataSetChanged()
        })
        pageViewModel.projectInfo.observe(this, Observer {
            // Skips null, so only a real project value opens the popup.
            if (it == null) return@Observer
            val popWindow = ProjectInfoPopWindow.getInstance(requireActivity())
            popWindow.setData(it)
            popWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        })

        // First page load as soon as the view is built, without waiting for a pull.
        pageViewModel.initData(true, this, "")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageViewModel.initData(true, this, "")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageViewModel.initData(false, this, "")
    }

    override fun showProgressDialogx() {
        showProgressDialog()
    }

    override fun closeProgressDialogx() {
        closeProgressDialog()
    }

    override fun finishRefresh() {
        // The view is looked up at call time, and ?. skips the call when the lookup yields null.
        findViewById<SmartRefreshLayout>(R.id.smart_view)?.finishRefresh()
    }

    override fun finishLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.smart_view)?.finishLoadMore()
    }

    /**
     * 项目详情: the project's service settings in a popup.
     */
    override fun projectDetail(bean: ProjectExitEntity.Data.ItemEntity) {
        // A missing projectId is sent as -1.
        pageViewModel.ProjectInfoClick(bean.projectId ?: -1, this)
    }

    /**
     * 申请放弃项目: asks first, naming the project and the tasks submitted in it.
     */
    override fun projectDetailZhixing(bean: ProjectExitEntity.Data.ItemEntity) {
        // A null allTaskCount shows as 0. projectExit is handed to the dialog as its action
        // instead of being called here.
        TaskExitMessage.show(requireContext(), bean.projectName ?: "", (bean.allTaskCount ?: 0).toInt()) {
            pageViewModel.projectExit(bean.projectId ?: -1, this)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PlaceholderFragment {
            return PlaceholderFragment()
        }
    }
}
