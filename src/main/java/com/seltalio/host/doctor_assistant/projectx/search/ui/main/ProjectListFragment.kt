/*
 * Lists projects from the recommended-project endpoint for the search key held in the
 * activity-scoped ProjectSearchModel, with pull-to-refresh and paged load-more. A new key from
 * searchKeyData, a refresh or a load-more all go through getRecommendProjectList. That method
 * moves TJ_PAGE and sends a Kalle GET. Its RecommendProjectCallback writes the results back into
 * projectList, the two sub-adapters and TJ_PAGE. Project rows and the empty-result view are
 * stacked in one DelegateAdapter on a VirtualLayoutManager, and a tapped row opens
 * ProjectDetailsActivity only after App's checkFilter reports the user as legitimate.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.home.ProjectItemAdapter
import com.seltalio.host.doctor_assistant.home.ProjectItemInter
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.model.project_list.ProjectList
import com.seltalio.host.doctor_assistant.projectx.ProjectDetailsActivity
import com.seltalio.host.doctor_assistant.projectx.search.callback.SearchProjectCallback
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.kalle.Kalle

class ProjectListFragment : BaseFragment(), OnRefreshLoadMoreListener, ProjectItemInter {

    private lateinit var viewModel: ProjectSearchModel

    /**
     * Set only by newInstance; RecommendProjectCallback calls showProgress and closeProgress on it
     * around each request, so it must be assigned before any search or refresh starts.
     */
    internal lateinit var callback: SearchProjectCallback
    internal lateinit var smart_view: SmartRefreshLayout
    /**
     * Current page number, starting at 1; it is internal because RecommendProjectCallback steps it
     * back when a page comes back empty or the request fails.
     */
    internal var TJ_PAGE = 1
    private val PAGE_SIZE = 20
    private lateinit var rlv_view: RecyclerView
    private lateinit var layoutManager: VirtualLayoutManager
    private var delegateAdapter: DelegateAdapter? = null
    fun getDelegateAdapter(): DelegateAdapter? {
        return delegateAdapter
    }

    fun setDelegateAdapter(delegateAdapter: DelegateAdapter?) {
        this.delegateAdapter = delegateAdapter
    }

    private var adapters =
        mutableListOf<DelegateAdapter.Adapter<*>>()


    private var searchKey = ""


    internal lateinit var projectItemAdapter: ProjectItemAdapter
    internal lateinit var nullViewAdapter: NullViewAdapter
    /**
     * RecommendProjectCallback replaces this on each successful response with a copy of
     * projectList and then hands it to nullViewAdapter.
     */
    internal var nullList = mutableListOf<Any>()
    internal var projectList = mutableListOf<ProjectList.Data.X>()

    companion object {
        fun newInstance(callback: SearchProjectCallback): ProjectListFragment {
            val fragment = ProjectListFragment()
            fragment.callback = callback
            return fragment
        }
    }


    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(ProjectSearchModel::class.java)
        initView(requireView())

        viewModel.searchKeyData.observe(this,
            androidx.lifecycle.Observer {
                // Setting the page before the call also makes previousPage 1, so a failed search
                // leaves paging at the first page.
                TJ_PAGE=1
                // A null key is sent as an empty search string.
                searchKey = it ?: ""
                getRecommendProjectList(true)

            })
    }


    private fun initView(view: View) {
        smart_view = view.findViewById(R.id.smart_view)
        smart_view.setOnRefreshLoadMoreListener(this)
        smart_view.setOnLoadMoreListener(this)
        smart_view.setEnableRefresh(true)
        smart_view.setEnableLoadMore(true)

        rlv_view = view.findViewById(R.id.rlv_view)
        layoutManager = VirtualLayoutManager(requireActivity())
        rlv_view.layoutManager = layoutManager


        delegateAdapter = DelegateAdapter(layoutManager)
        rlv_view.adapter = delegateAdapter
        adapters = mutableListOf()


        projectItemAdapter = ProjectItemAdapter(requireActivity(), this@ProjectListFragment)
        adapters.add(projectItemAdapter)

        // Shares nullList with this fragment until the callback swaps in a fresh list and
        // reassigns it to the adapter.
        nullViewAdapter = NullViewAdapter(requireActivity(), "暂无搜索到项目！", nullList)
        adapters.add(nullViewAdapter)

        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()

    }


    /**
     * With refresh set, the page resets to 1; otherwise TJ_PAGE advances before the request, e.g.
     * from 2 to 3. previousPage keeps the value from before the change so the callback can put it
     * back on failure, returning TJ_PAGE to 2.
     */
    private fun getRecommendProjectList(refresh: Boolean) {
        val previousPage = TJ_PAGE
        if (refresh) {
            TJ_PAGE = 1
        } else {
            TJ_PAGE++

        }


        // The -1 filters and orderBy 1 are sent with every request; only the page number and the
        // search text vary.
        Kalle.get(UrlConfig.recommendProjectList)
            .param("pageNo", TJ_PAGE)
            .param("pageSize", PAGE_SIZE)
            .param("searchStr", searchKey)
            .param("fatherId", -1)
            .param("sonId", -1)
            .param("areaId", -1)
            .param("projectStructureType", -1)
            .param("orderBy", 1)
            .perform(RecommendProjectCallback(refresh, this, previousPage))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getRecommendProjectList(false)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        getRecommendProjectList(true)
    }

    /**
     * The detail screen opens only when checkFilter calls onLegitimate, and the project id travels
     * in the "id" extra.
     */
    override fun onItemClick(bean: ProjectList.Data.X) {
        App.get().checkFilter(object : UserCheckFilterInterface {
            override fun onLegitimate() {
                context!!.startActivity(
                    Intent(
                        context,
                        ProjectDetailsActivity::class.java
                    ).putExtra("id", bean!!.id)
                )
            }
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.component_smart_listview
    }

}
