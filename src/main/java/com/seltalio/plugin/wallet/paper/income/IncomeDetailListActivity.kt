/*
 * Shows the income detail list for one order, whose id comes from the launching intent's "id"
 * extra. The screen is a RecyclerView driven by VirtualLayoutManager and DelegateAdapter, which
 * stacks an app bar above an IncomeDetailListItemAdapter. After the views are built, a Kalle GET
 * to the order detail URL fetches the rows. It appends them to the list that item adapter was
 * given and then refreshes that adapter. The order is fixed: views first, then the request.
 */
package com.seltalio.plugin.wallet.paper.income

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.component.IncomeDetailListItemAdapter
import com.seltalio.plugin.wallet.entity.OrderDetailEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.yanzhenjie.kalle.simple.SimpleUrlRequest

import java.util.LinkedList

/**
 * 收入明细列表
 */
class IncomeDetailListActivity : EaseActivity() {
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var adapterAppber: AppBarAdapter? = null
    private var incomeItemAdapter: IncomeDetailListItemAdapter? = null
    /**
     * Handed to IncomeDetailListItemAdapter in initview and filled only by getData, which notifies
     * that adapter after adding rows.
     */
    private val listdata: MutableList<OrderDetailEntity.Data> = ArrayList()
    private var id: String = ""
    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A missing extra becomes "", and that empty string is still sent as the id request
        // parameter.
        id = intent.getStringExtra("id")?:""
        // Must run before getData, because the response callback dereferences incomeItemAdapter
        // with !! and would throw if it were still null.
        initview()
        getData(id)
    }

    fun getData(id: String) {
        (Kalle.get(UrlConfig.getOrderDetail()).param("id", id) as (SimpleUrlRequest.Api))
                .perform(object : SimpleCallback<OrderDetailEntity>() {
                    override fun onResponse(response: SimpleResponse<OrderDetailEntity, String>?) {
                        // Returned rows are appended, never cleared first. A successful body whose
                        // data is null throws at the !! on the next line.
                        if (response!!.isSucceed && response.succeed() != null) {
                            response.succeed()!!.data!!.let { tt ->
                                if (tt.size > 0) {
                                    listdata.addAll(tt)
                                    incomeItemAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                })
    }

    fun initview() {
        //VirtualLayoutManager.sDebuggable
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.root_view).setAdapter(delegateAdapter)
        // The order of adds into adapters is the top-to-bottom order DelegateAdapter lays out: app
        // bar, then the income rows.
        adapterAppber = AppBarAdapter(this, "收入详情")
        adapters.add(adapterAppber!!)
        incomeItemAdapter = IncomeDetailListItemAdapter(this,listdata)
        adapters.add(incomeItemAdapter!!)
        delegateAdapter?.let {
            it.setAdapters(adapters)
            it.notifyDataSetChanged()
        }
    }
}
