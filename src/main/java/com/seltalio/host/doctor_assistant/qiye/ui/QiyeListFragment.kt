/*
 * Shows a paged list of merchant enterprises that match the keyword held by an activity-scoped
 * QiyeSearchModel, with pull-to-refresh and load-more. Each new keyword from the model, and each
 * refresh gesture, fetches page 1 and replaces the rows. Each load-more gesture fetches the next
 * page and appends to the rows. getRecommendProjectList moves QIYE_PAGE before sending the
 * request, and moves it back when a load-more page comes back empty or the request fails, so the
 * counter keeps naming the last page whose rows are shown. After each successful response, the
 * rows go to both the item adapter and the null-view adapter.
 */
package com.seltalio.host.doctor_assistant.qiye.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.qiye.callback.SearchQiyeCallback
import com.seltalio.host.doctor_assistant.qiye.model.QiyeListEntity
import com.seltalio.host.doctor_assistant.qiye.ui.main.QiyeSearchModel
import com.seltalio.host.doctor_assistant.qiye.view.ProjectQiyeItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class QiyeListFragment : BaseFragment(),OnRefreshLoadMoreListener  {



    private lateinit var rlv_view: RecyclerView

    lateinit var nullViewAdapter: NullViewAdapter

    //RecyclerView布局
    private lateinit var layoutManager: VirtualLayoutManager

    private lateinit var viewModel: QiyeSearchModel

    lateinit var smart_view: SmartRefreshLayout
    var delegateAdapter: DelegateAdapter? = null
    /**
     * The page counter is 1-based and is set before each request. With pages 1 and 2 shown, a
     * load-more asks for page 3.
     */
    var QIYE_PAGE: Int = 1
    private val PAGE_SIZE: Int = 20

    /**
     * This is a copy of projectList handed to the null-view adapter. It is replaced by a fresh
     * list after every successful response rather than changed in place.
     */
    var nullList = mutableListOf<Any>()
    var projectList = mutableListOf<QiyeListEntity.Data.DataList>()
    lateinit var qiyeItemAdapter: ProjectQiyeItemAdapter
    private var searchKey: String = ""

    private var adapters = mutableListOf<DelegateAdapter.Adapter<*>>()

    companion object {
        fun newInstance(callback: SearchQiyeCallback): QiyeListFragment {
            val fragment = QiyeListFragment()
            fragment.callback = callback
            return fragment
        }
    }

    private lateinit var callback: SearchQiyeCallback

    override fun getLayoutId(): Int {
        return R.layout.component_smart_listview_f4f4f6
    }

    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        // The model is scoped to the activity, so this fragment and the history fragment share one
        // instance and see the same keywords.
        viewModel = ViewModelProviders.of(requireActivity()).get(QiyeSearchModel::class.java)
        initView(requireView())
        viewModel.searchKeyData.observe(this, Observer {
            QIYE_PAGE=1
            // A null keyword becomes an empty string, which is then sent as keyWord.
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

        rlv_view = view.findViewById<RecyclerView>(R.id.rlv_view)
        layoutManager = VirtualLayoutManager(requireActivity())
        rlv_view.layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager)
        rlv_view.adapter = delegateAdapter

        adapters = ArrayList()
        qiyeItemAdapter =
                ProjectQiyeItemAdapter(requireActivity())
        adapters.add(qiyeItemAdapter)
        nullViewAdapter = NullViewAdapter(requireActivity(), "没有搜索到招商企业或产品", nullList)
        adapters.add(nullViewAdapter)
        // DelegateAdapter lays its adapters out one after another, so the item rows come before
        // the null-view section.
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }


    private fun getRecommendProjectList(refresh: Boolean) {
        // This value is kept so that a failed or thrown request can put the counter back. For
        // example, with pages 1 to 3 shown, a refresh sets the counter to 1, and if that request
        // throws, QIYE_PAGE returns to 3.
        val previousPage = QIYE_PAGE
        if (refresh) {
            QIYE_PAGE = 1
        } else {
            QIYE_PAGE++
        }
        Kalle.get(UrlConfig.entMerchantsList)
                .param("pageNo", QIYE_PAGE)
                .param("pageSize", PAGE_SIZE)
                .param("keyWord", searchKey)
                .perform(object : SimpleCallback<QiyeListEntity>() {
                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    // The same refresh flag picks which of the two gesture animations to stop.
                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                        if (refresh) {
                            smart_view.finishRefresh()
                        } else {
                            smart_view.finishLoadMore()
                        }
                    }

                    override fun onResponse(response: SimpleResponse<QiyeListEntity, String>) {
                        if (response.isSucceed) {
                            // There are four cases, by whether the page is empty and which mode is
                            // running. An empty refresh clears the rows, an empty load-more undoes
                            // the page step, a non-empty refresh replaces the rows, and a
                            // non-empty load-more appends. A null list counts as empty. For
                            // example, with pages 1 and 2 shown, a load-more moves to page 3, an
                            // empty page 3 brings the counter back to 2, and the next load-more
                            // asks for page 3 again.
                            if ((response.succeed()!!.data.list ?: mutableListOf()).isEmpty() && refresh) {
                                projectList = mutableListOf()
                            }
                            if ((response.succeed()!!.data.list ?: mutableListOf()).isEmpty() && !refresh) {
                                QIYE_PAGE--
                            }
                            if (!(response.succeed()!!.data.list ?: mutableListOf()).isEmpty() && refresh) {
                                projectList = mutableListOf()
                                projectList.addAll(response.succeed()!!.data.list ?: ArrayList())
                            }
                            if (!(response.succeed()!!.data.list ?: mutableListOf()).isEmpty() && !refresh) {
                                projectList.addAll(response.succeed()!!.data.list ?: ArrayList())
                            }
                            // Both adapters get the rows after every successful response,
                            // including an empty list after a refresh that found nothing.
                            qiyeItemAdapter.listBean = projectList
                            qiyeItemAdapter.notifyDataSetChanged()

                            nullList = mutableListOf()
                            nullList.addAll(projectList)
                            nullViewAdapter.list = nullList
                            nullViewAdapter.notifyDataSetChanged()
                        } else {
                            // A failed request also undoes the page change, so QIYE_PAGE matches
                            // the rows still shown.
                            QIYE_PAGE = previousPage
                        }


                    }

                    override fun onException(e: Exception?) {
                        super.onException(e)
                        // A thrown request leaves the rows untouched, so the counter goes back as
                        // well.
                        QIYE_PAGE = previousPage
                    }


                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getRecommendProjectList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getRecommendProjectList(true)
    }
}
