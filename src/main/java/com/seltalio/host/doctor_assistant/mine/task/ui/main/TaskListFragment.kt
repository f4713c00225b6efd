/*
 * Shows a paged, searchable task list by stacking a search bar, task rows, an empty-state view and
 * two Xmm panels in one RecyclerView through a vlayout DelegateAdapter. initView builds that
 * adapter chain once, and doStartEvent then loads page one. Pull-to-refresh, load-more, a
 * search-button press and a passed Xmm code check all call initData, which fills itemDataList and
 * copies it into nullList. Row taps write project fields into an activity-scoped TaskViewModel and
 * switch to the detail screen, or run a network request before opening another activity, while
 * onXmmShow decides which of the empty view and the two Xmm panels are visible.
 */
package com.seltalio.host.doctor_assistant.mine.task.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.dialog.XmmCodeDialog
import com.seltalio.host.doctor_assistant.listener.UserCheck
import com.seltalio.host.doctor_assistant.mine.task.ui.FragmentType
import com.seltalio.host.doctor_assistant.mine.task.ui.TaskDetailsCallback
import com.seltalio.host.doctor_assistant.mine.view.OnTaskListAdapterCallback
import com.seltalio.host.doctor_assistant.mine.view.TaskListAdapter
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.seltalio.host.doctor_assistant.model.task.TaskListBean
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.host.doctor_assistant.projectx.ProjectInfoActivity
import com.seltalio.host.doctor_assistant.projectx.SearchActivity
import com.seltalio.host.doctor_assistant.projectx.view.OnSerchAdapter
import com.seltalio.host.doctor_assistant.projectx.view.SearchAdapter
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.host.doctor_assistant.viewModel.XmmNullViewAdapter
import com.seltalio.host.doctor_assistant.viewModel.XmmViewAdapter
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.ArrayList
import java.util.LinkedList

import kotlin.jvm.JvmStatic

/**
 * Implements the refresh, row, Xmm-check and Xmm-visibility listener interfaces so that
 * SmartRefreshLayout, TaskListAdapter, XmmCodeDialog and App.IsShowXmmWind can call back into this
 * fragment.
 */
class TaskListFragment : BaseFragment(), OnRefreshLoadMoreListener, OnTaskListAdapterCallback,
        XmmCodeDialog.XmmCodeCheckCallback, UserCheck.IsShowXmmWindListener {
    /**
     * The order of adds in initView sets the on-screen order of sections: search, tasks, empty
     * view, then the two Xmm panels.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    private var delegateAdapter: DelegateAdapter? = null
    private var virtuallayoutManager: VirtualLayoutManager? = null
    var srl_view: SmartRefreshLayout? = null
    var messageItemAdapter: TaskListAdapter? = null
    /**
     * The same list instance is handed to TaskListAdapter, so it must be changed in place
     * (clear/addAll) rather than reassigned, or the adapter would keep showing the old list.
     */
    var itemDataList: MutableList<TaskListBean.Data.ListBean> = ArrayList()
    private var nullAdapter: NullViewAdapter? = null

    private var xmmViewAdapter: XmmViewAdapter? = null
    private var xmmNullViewAdapter: XmmNullViewAdapter? = null
    /**
     * Refilled from itemDataList after every response and passed to both NullViewAdapter and
     * App.IsShowXmmWind.
     */
    var nullList: MutableList<Any> = ArrayList()
    /**
     * The 1-based page number sent as pageNo; initData moves it forward or resets it before each
     * request and rolls it back when a response carries no list.
     */
    var pageNo = 1

    /**
     * Set only through newInstance, so it is null if the fragment is created any other way;
     * doProjectClick then falls back to the parent fragment or the activity.
     */
    private var callback: TaskDetailsCallback? = null

    private var ib_up_icon: AppCompatImageButton? = null

    /**
     * Holds the current search text; null is sent as an empty searchName.
     */
    private var serach: String? = null
    private lateinit var viewModel: TaskViewModel

    private var searchadapter: SearchAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(callback: TaskDetailsCallback): TaskListFragment {
            val fragment = TaskListFragment()
            fragment.callback = callback
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.component_smart_listview_float_button
    }

    /**
     * The view model is scoped to the activity, so the project fields written in doProjectClick
     * are visible to other fragments of the same activity.
     */
    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity())[TaskViewModel::class.java]
        initView()
    }

    /**
     * Reloads from page one every time this start event fires, replacing whatever was loaded
     * before.
     */
    override fun doStartEvent() {
        super.doStartEvent()
        initData(true)
    }

    fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_view).let {
            it.setOnRefreshLoadMoreListener(this)
            it.setEnableRefresh(true)
            it.setEnableLoadMore(true)
            srl_view = it
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRv)
        virtuallayoutManager = VirtualLayoutManager(requireContext())
        delegateAdapter = DelegateAdapter(virtuallayoutManager!!)

        requireView().findViewById<RecyclerView>(R.id.mRv).let {
            it.layoutManager = virtuallayoutManager
            it.adapter = delegateAdapter
        }

        searchadapter = SearchAdapter(requireContext(), object : OnSerchAdapter {
            override fun doSerachBtn(keywod: String) {
                serach = keywod
                initData(true)
            }

            // Typing only stores the keyword; no request is made until the search button calls
            // doSerachBtn.
            override fun doSerachChange(keyword: String) {
                super.doSerachChange(keyword)
                serach = keyword
            }
        })
        adapters.add(searchadapter!!)

        messageItemAdapter = TaskListAdapter(requireContext(), itemDataList, this)

        adapters.add(messageItemAdapter!!)
        nullAdapter = NullViewAdapter(requireContext(), "暂无任务～", nullList)

        adapters.add(nullAdapter!!)

        xmmViewAdapter = XmmViewAdapter(context, false, this)
        adapters.add(xmmViewAdapter!!)

        xmmNullViewAdapter = XmmNullViewAdapter(context, false, this)
        adapters.add(xmmNullViewAdapter!!)

        // Registered once, after every section adapter has been created, so later updates only
        // need notifyDataSetChanged on the individual adapters.
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
        ib_up_icon = requireView().findViewById<AppCompatImageButton>(R.id.ib_up_icon)
        ib_up_icon!!.setOnClickListener {
            // Posting defers the jump until after any pending layout pass of the RecyclerView.
            requireView().findViewById<RecyclerView>(R.id.mRv).post {
                requireView().findViewById<RecyclerView>(R.id.mRv).scrollToPosition(0)
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = virtuallayoutManager!!.findFirstVisibleItemPosition()
                val view = virtuallayoutManager!!.findViewByPosition(firstVisibleItemPosition)
                // Estimates the scroll offset from the first visible item, assuming rows of equal
                // height: for example, position 3 with a height of 200 and a top of -50 gives
                // 3*200+50 = 650, which shows the button; only position 0 with top 0 gives 0 and
                // hides it.
                val scrollY = firstVisibleItemPosition * view!!.height - view.top //计算xy轴滑动大小
                if (scrollY == 0) {
                    ib_up_icon!!.visibility = View.GONE //隐藏图标
                } else {
                    ib_up_icon!!.visibility = View.VISIBLE //显示图标
                }
            }
        })
    }

    fun initData(isRefrash: Boolean) {
        // Remembers the page to return to if this request yields no list; it is 0 when nothing is
        // loaded yet. For example, on page 2 a load-more sets pageNo to 3, and a listless response
        // puts it back to 2; with an empty list a failed refresh leaves pageNo at 0, so the next
        // load-more asks for page 1.
        val lastPage = if (itemDataList.isEmpty()) 0 else pageNo
        if (isRefrash) {
            pageNo = 1
        } else {
            pageNo += 1
        }
        Kalle.get(UrlConfig.userTaskListJfz)
                .param("pageNo", pageNo)
                .param("pageSize", 20)
                .param("searchName", serach ?: "")
                .perform(object : SimpleCallback<TaskListBean>() {
                    override fun onResponse(response: SimpleResponse<TaskListBean, String>?) {
                        if (response?.succeed()?.data != null) {
                            if (response?.succeed()?.data?.list != null) {
                                // Only a refresh replaces the old rows; a load-more appends the
                                // new page after them.
                                if (isRefrash) itemDataList.clear()
                                itemDataList.addAll(response.succeed()!!.data!!.list!!)
                            } else {
                                pageNo = lastPage
                            }
                        } else {
                            pageNo = lastPage
                        }
                        // Runs for failed responses too, so the task rows, the empty-view data and
                        // the Xmm visibility check are updated after every request.
                        messageItemAdapter!!.notifyDataSetChanged()
                        nullList.clear()
                        nullList.addAll(itemDataList)
                        nullAdapter!!.notifyDataSetChanged()
                        App.get().IsShowXmmWind(this@TaskListFragment, nullList)
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    // Ends both the refresh and the load-more animations whatever started the
                    // request, and closes the progress dialog opened in onStart.
                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                        srl_view!!.finishLoadMore()
                        srl_view!!.finishRefresh()
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        initData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData(true)
    }

    /**
     * Copies the tapped project's id, type and name into the shared view model before asking for
     * the DETAIL fragment, so the detail screen can read them; the callback is looked up as the
     * injected one, then the parent fragment, then the activity.
     */
    override fun doProjectClick(data: TaskListBean.Data.ListBean) {
        viewModel.project_id = data.projectId!!
        viewModel.project_type = data.projectType!!
        viewModel.project_name = data.projectName!!
        (callback ?: parentFragment as? TaskDetailsCallback ?: activity as? TaskDetailsCallback)
                ?.showFragment(FragmentType.DETAIL)

    }

    override fun doProjectInfoClick(id: Int) {
        getProjectDetail(id)
    }

    /**
     * Loads the project, then opens InviteInForProjectActivity when auditStatus is 3 and
     * ProjectInfoActivity otherwise; a response without data opens nothing.
     */
    fun getProjectDetail(projectId: Int) {
        Kalle.get(UrlConfig.projectDetailJfz)
                .param("projectId", projectId)
                .perform(object : SimpleCallback<ProjectInfoBean>() {
                    override fun onResponse(response: SimpleResponse<ProjectInfoBean, String>?) {
                        if (response?.succeed()?.data != null) {
                            if (response?.succeed()?.data?.auditStatus == 3) {
                                requireActivity().startActivity(Intent(requireContext(), InviteInForProjectActivity::class.java).putExtra("projectId", projectId))
                            } else {
                                requireActivity().startActivity(Intent(requireActivity(), ProjectInfoActivity::class.java).putExtra("projectId", projectId))
                            }
                        }
                    }
                })
    }

    /**
     * Posts the project id to interceptCheck and opens SearchActivity only if that call succeeds,
     * passing the name and the id as a string under projectIdStr.
     */
    override fun doZhixingClick(data: TaskListBean.Data.ListBean) {

        Kalle.post(UrlConfig.interceptCheck)
                .param("projectId", data.projectId!!)
                .perform(object : SimpleCallback<CommonModel>() {
                    override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                        if (response!!.isSucceed) {
                            val intent = Intent(context, SearchActivity::class.java)
                            intent.putExtra("projectName", data.projectName)
                            intent.putExtra("projectIdStr", data.projectId.toString())
                            context!!.startActivity(intent)
                        }
                    }
                })
    }

    // 表示验证通过啦
    override fun onXmmCheckSuccessful() {
        // Reloads from page one so the list reflects the state after the check.
        initData(true)
    }

    /**
     * isShow turns the Xmm panels on, and isBottom picks which one: with isShow true and isBottom
     * true only xmmViewAdapter shows; with isBottom false only xmmNullViewAdapter shows and the
     * empty view is hidden; with isShow false both panels hide and the empty view's show flag is
     * set back to true.
     */
    override fun onXmmShow(isShow: Boolean, isBottom: Boolean) {
        xmmViewAdapter!!.show = isBottom && isShow
        xmmViewAdapter!!.notifyDataSetChanged()

        xmmNullViewAdapter!!.show = !isBottom && isShow
        xmmNullViewAdapter!!.notifyDataSetChanged()
        nullAdapter!!.show = !xmmNullViewAdapter!!.show
        nullAdapter!!.notifyDataSetChanged()
    }
}
