/*
 * Shows one page-by-page list of tasks, filtered by auditStatus, inside a SmartRefreshLayout that
 * wraps a RecyclerView. A vlayout DelegateAdapter stacks two sub-adapters: one for the tasks and
 * one for the empty view. Pull-to-refresh, load-more and each change to the activity-scoped view
 * model's taskDt all call getData. getData reads project and date values from that view model,
 * fetches a page, and rewrites dataList and nullList. doCreateEvent must run before any of these,
 * because it assigns viewModel, smartView and both adapters, which are later dereferenced with !!.
 */
package com.seltalio.plugin.configurable.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.configurable.HostApi
import com.seltalio.plugin.configurable.UrlConfig
import com.seltalio.plugin.configurable.entity.main.TaskListEntity
import com.seltalio.plugin.configurable.ui.adapter.XTaskListAdapter
import com.seltalio.plugin.configurable.ui.adapter.XTaskListAdapterCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.ArrayList
import java.util.LinkedList

class MainFragment : BaseFragment(), OnRefreshLoadMoreListener, XTaskListAdapterCallback {
    /**
     * Is -1 unless set through newInstance, and is sent as the auditStatus query parameter. It is
     * kept in the arguments, so a fragment the system recreates asks for the same list.
     */
    val auditStatus: Int? get() = arguments?.getInt("auditStatus", -1) ?: -1

    companion object {
        /**
         * Stores the status in the arguments bundle rather than a field, so the auditStatus getter
         * can read it back after the fragment is recreated.
         */
        fun newInstance(auditStatus: Int): MainFragment {
            return MainFragment().also {
                it.arguments = Bundle().apply { putInt("auditStatus", auditStatus) }
            }
        }
    }

    /**
     * Assigned in doCreateEvent; reading it earlier throws because it is lateinit.
     */
    lateinit var viewModel: MainViewModel

    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)

        // Scoped to the activity, not the fragment, so every MainFragment in that activity shares
        // the same project, date and sceneId.
        viewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        smartView = view.findViewById(R.id.smart_view)
        smartView!!.setOnRefreshLoadMoreListener(this)

        layoutManager = VirtualLayoutManager(context!!)
        view.findViewById<RecyclerView>(R.id.rlv_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager!!)
        view.findViewById<RecyclerView>(R.id.rlv_view).adapter = delegateAdapter

        // Adapter order sets the layout order: the task rows come first and the empty-view adapter
        // after them.
        taskItemAdapter = XTaskListAdapter(context!!, dataList, this)
        adapters.add(taskItemAdapter!!)
        // nullList is passed by reference, and getData keeps it as a copy of dataList after each
        // successful response.
        nullListAdapter = NullViewAdapter(context!!, "暂无任务记录～", nullList)
        adapters.add(nullListAdapter!!)
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()

        // Because LiveData replays its latest value to a newly active observer, this also runs a
        // refresh on start if a date was already set.
        viewModel.taskDt.observe(this) {
            getData(true)
        }

    }


    private var smartView: SmartRefreshLayout? = null
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.component_smart_listview
    }


    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList<DelegateAdapter.Adapter<*>>()

    private var taskItemAdapter: XTaskListAdapter? = null
    private val dataList: MutableList<TaskListEntity.Data.Entity> = ArrayList()
    private var nullListAdapter: NullViewAdapter? = null
    private val nullList: MutableList<Any> = ArrayList()


    /**
     * Needs entity, with its projectionType and projectId, to be set, or the !! throws; sceneId
     * comes from the last successful response.
     */
    override fun onTaskListItemCallback(bean: TaskListEntity.Data.Entity) {
        HostApi.taskItemClick(
            activity!!,
            viewModel.entity.value!!.projectionType!!,
            viewModel.entity.value!!.projectId!!,
            viewModel.sceneId.value.toString(),
            bean.answerId.toString(),
            bean.isRepeat.toString(),
            bean.auditStatus.toString(),
            viewModel.targetType.value.toString()
        )
    }


    /**
     * Page most recently requested, 1-based; getData moves it before the request and restores it
     * when no new page arrives.
     */
    private var _pageNo = 1

    /**
     * Refresh resets to page 1, and load-more asks for the next page. For example, on page 3 a
     * load-more requests page 4; if the request fails, or the page comes back empty, _pageNo
     * returns to 3, so the next load-more asks for page 4 again.
     */
    fun getData(refresh: Boolean) {


        val previousPage = _pageNo
        if (refresh) {
            _pageNo = 1
        } else {
            _pageNo++
        }

        Kalle.get(UrlConfig.task_list)
            .param("projectId", viewModel.entity.value!!.projectId.toString())
            .param("projectType", viewModel.entity.value!!.projectionType.toString())
            .param("auditStatus", auditStatus.toString())
            .param("date", viewModel.taskDt.value)
            .param("pageNo", _pageNo.toString())
            .param("pageSize", "10").perform(object : SimpleCallback<TaskListEntity>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<TaskListEntity, String>?) {
                    if (response!!.isSucceed) {
                        // Stored before the list is handled, so even an empty result updates the
                        // sceneId used by item clicks.
                        viewModel.sceneId.value = response.succeed()!!.data!!.sceneId

                        // An empty first page clears the list, so stale rows from a previous date
                        // or filter disappear.
                        if (response.succeed()!!.data!!.list!!.isEmpty() && refresh) {
                            dataList.clear()
                            taskItemAdapter!!.notifyDataSetChanged()
                            nullList.clear()
                            nullList.addAll(dataList)
                            nullListAdapter!!.notifyDataSetChanged()
                            return
                        }

                        // No more pages, so the counter is undone instead of skipping a page.
                        if (response.succeed()!!.data!!.list!!.isEmpty() && !refresh) {
                            _pageNo--
                            return
                        }

                        // A refresh replaces the rows, and a load-more appends them; both re-copy
                        // dataList into nullList.
                        if (response.succeed()!!.data!!.list!!.isNotEmpty() && refresh) {
                            dataList.clear()
                            dataList.addAll(response.succeed()!!.data!!.list!!)
                            taskItemAdapter!!.notifyDataSetChanged()
                            nullList.clear()
                            nullList.addAll(dataList)
                            nullListAdapter!!.notifyDataSetChanged()
                            return
                        }

                        if (response.succeed()!!.data!!.list!!.isNotEmpty() && !refresh) {
                            dataList.addAll(response.succeed()!!.data!!.list!!)
                            taskItemAdapter!!.notifyDataSetChanged()
                            nullList.clear()
                            nullList.addAll(dataList)
                            nullListAdapter!!.notifyDataSetChanged()
                            return
                        }


                    } else {
                        // An unsuccessful response keeps the old page number, so retrying asks for
                        // the same page.
                        _pageNo = previousPage
                    }


                }

                override fun onException(e: Exception?) {
                    super.onException(e)
                    _pageNo = previousPage
                }

                // Runs after the response or exception and ends the indicator that started this
                // call, plus the dialog opened in onStart.
                override fun onEnd() {
                    super.onEnd()

                    if (refresh) {
                        smartView!!.finishRefresh()
                    } else {
                        smartView!!.finishLoadMore()
                    }

                    closeProgressDialog()
                }
            })


    }


}
