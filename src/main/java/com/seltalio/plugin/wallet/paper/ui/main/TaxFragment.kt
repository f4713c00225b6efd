/*
 * Shows tax invoices grouped by month, filtered by month through a picker, inside one
 * RecyclerView. A header row, the invoice list and an empty-state view are stacked through a
 * DelegateAdapter. On creation it requests the available year/month options and the unfiltered
 * invoice list, one after the other, without waiting between them. Choosing a month refetches the
 * list with a "year-month" filter, and the picker's extra button refetches it unfiltered. Both
 * requests open a progress dialog when they start and close it when they end. Tapping an invoice
 * opens PaperListShowActivity for that invoice's id.
 */
package com.seltalio.plugin.wallet.paper.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.component.Item4Adapter
import com.seltalio.plugin.wallet.component.TaxListViewItemAdapter
import com.seltalio.plugin.wallet.entity.DetailMonthEntity
import com.seltalio.plugin.wallet.entity.TaxInvoiceListEntity
import com.seltalio.plugin.wallet.paper.PaperListShowActivity
import com.seltalio.plugin.wallet.view.ADCOptionsPickerBuilder
import com.seltalio.plugin.wallet.view.ADCOptionsPickerView
import com.seltalio.plugin.wallet.view.OnAdcCallback
import com.seltalio.plugin.wallet.view.model.AdcMonthBean
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.io.Serializable
import java.util.LinkedList

/**
 * 税票
 */
class TaxFragment : BaseFragment() {
    /**
     * Built lazily on the first header tap and then reused; its data is reset through setPicker
     * before each show.
     */
    private var pvOptions: ADCOptionsPickerView<AdcMonthBean>? = null
    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Adapters are added in display order: month header, invoice rows, empty view.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private var adapterSelectDate: Item4Adapter? = null
    private var itemAdapter: TaxListViewItemAdapter? = null
    /**
     * A flat list where each month-heading row (an Invoice with only month set) is followed by
     * that month's invoices. It is the same list object given to itemAdapter, so clearing and
     * refilling it and then notifying refreshes the rows.
     */
    private val listdata = mutableListOf<TaxInvoiceListEntity.Data.Invoice>()
    private var nullAdapter: NullViewAdapter? = null
    /**
     * Year options. The entry at index i pairs with the month list at index i of itemListList, and
     * the picker's selection lookup depends on that pairing.
     */
    private val itemList: MutableList<AdcMonthBean> = mutableListOf()
    private val itemListList: MutableList<List<AdcMonthBean>> = mutableListOf()
    /**
     * Gets one entry per month group in each successful list response, and is cleared before
     * refilling.
     */
    private val nullList = mutableListOf<Any>()

    companion object {
        @JvmStatic
        fun newInstance(): TaxFragment {
            return TaxFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        initview(view!!)

        // The month request is not awaited. Until it succeeds, itemList is empty and tapping the
        // header only shows the empty-data toast.
        invoiceDetailMonth()
        getInvoiceList("")

    }

    fun initview(view: View) {
        layoutManager = VirtualLayoutManager(context!!)
        view.findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager!!)
        view.findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter
        // Clearing first keeps a repeated initview call from stacking duplicate adapters.
        adapters.clear()
        adapterSelectDate = Item4Adapter(context!!, "发票月份", "全部月份", object :
            Item4Adapter.Item4AdapterCallback {
            override fun onSelect() {
                // Passes the fragment's own lists, so their contents are read at tap time, not at
                // setup.
                taskDetailMonthx(itemList, itemListList)
            }
        })
        adapters.add(adapterSelectDate!!)


        itemAdapter = TaxListViewItemAdapter(
            context!!,
            listdata,
            object : TaxListViewItemAdapter.TaxListViewItemAdapterCallback {
                override fun onItemClick(data: TaxInvoiceListEntity.Data.Invoice) {
                    gotoListShowActivity(data)
                }
            })
        adapters.add(itemAdapter!!)
        nullAdapter = NullViewAdapter(context!!, "未找到相关内容", nullList)
        adapters.add(nullAdapter!!)

        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()

    }

    fun taskDetailMonthx(
        itemList: List<AdcMonthBean>,
        itemListList: List<List<AdcMonthBean>>
    ) {
        // The picker needs both levels filled; otherwise it is never built or shown.
        if (itemList.isNullOrEmpty() || itemListList.isNullOrEmpty()) {
            EToast.showToast("数据为空")
            return
        }
        // The listener captures the lists from the first call. Callers pass the fragment fields,
        // which are filled in place, so later selections still index current data.
        if (pvOptions == null) {
            //条件选择器初始化
            pvOptions =
                ADCOptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val year = itemList[options1].value
                    // Example: with options1 = 1 and option2 = 0, the filter becomes
                    // itemList[1].value + "-" + itemListList[1][0].value.
                    val month = itemListList[options1][option2].value
                    ELog.d("year:$year-month:$month")
                    getInvoiceList(year + "-" + month)
                }, object : OnAdcCallback {
                    override fun onclickAdcView(v: View?) {
                        // An empty date requests all months, the same request made on creation.
                        getInvoiceList("")
                    }
                })
                    .setTitleText("请选择月份")
                    .setTitleSize(18)
                    .setAdcText("全部")
                    .setTitleColor(resources.getColor(com.zdtx.todo.widget.R.color.c141413))
                    .setTitleBgColor(resources.getColor(com.zdtx.todo.widget.R.color.white))
                    .setCancelText("取消")
                    .setCancelColor(resources.getColor(com.zdtx.todo.widget.R.color.cB8B8B8))
                    .setSubmitText("确认")
                    .setSubmitColor(resources.getColor(com.zdtx.todo.widget.R.color.cF7E00B))
                    .setContentTextSize(20)
                    .setTextColorOut(resources.getColor(com.zdtx.todo.widget.R.color.c141413))
                    .setLineSpacingMultiplier(3f)
                    .setItemVisibleCount(7)
                    .isAlphaGradient(true)

                    .build()

        }
        // Reloads the options on every show, so option changes after the first build are picked
        // up.
        pvOptions!!.setPicker(itemList, itemListList)
        pvOptions!!.show()
    }


    /**
     * invoiceDt is either empty (unfiltered) or "year-month" built from the picker. The type
     * parameter is fixed at "2" here, and also in the month request and the launch intent.
     */
    fun getInvoiceList(invoiceDt: String) {
        val userInfoRequest = Kalle.get(UrlConfig.getMyInvoiceList())
            .param("invoiceDt", invoiceDt.toString())
            .param("type", "2")
            .perform(object : SimpleCallback<TaxInvoiceListEntity>() {

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()

                }

                override fun onResponse(response: SimpleResponse<TaxInvoiceListEntity, String?>?) {
                    // Only a successful response with a body changes the list. Otherwise the rows
                    // from the previous load stay on screen.
                    if (response?.isSucceed!! && response?.succeed() != null) {//成功
                        listdata.clear()
                        nullList.clear()
                        // Example: two groups, the first with 2 invoices and the second with 1.
                        // listdata becomes heading, invoice, invoice, heading, invoice (5 rows),
                        // and nullList gets 2 entries.
                        response.succeed()!!.data!!.forEach {
                            listdata.add(
                                TaxInvoiceListEntity.Data.Invoice(
                                    month = it.month
                                )
                            )
                            it.invoiceList!!.forEach {
                                listdata.add(it)
                            }
                            nullList.add(it)
                        }
                        // Only the list and empty-state adapters are notified, because the header
                        // does not depend on this data.
                        itemAdapter!!.notifyDataSetChanged()
                        nullAdapter!!.notifyDataSetChanged()
                    }

                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
    }

    fun invoiceDetailMonth() {
        val ok = Kalle.get(UrlConfig.getInvoiceDetailMonth())
            .param("type", "2").perform(object : SimpleCallback<DetailMonthEntity>() {

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()

                }

                override fun onResponse(response: SimpleResponse<DetailMonthEntity, String?>?) {
                    if (response?.isSucceed()!! && response?.succeed() != null) {
                        // An empty option set keeps any previously loaded years and months.
                        if (response!!.succeed()!!.data.isNullOrEmpty()) {
                            return
                        }
                        itemList.clear()
                        itemListList.clear()
                        // Each year and its month list are appended in the same step, which keeps
                        // the two lists index-aligned.
                        response!!.succeed()!!.data.forEach {
                            itemList.add(AdcMonthBean(it.year))
                            val options2Items_01 = mutableListOf<AdcMonthBean>()
                            it.month.forEach {
                                options2Items_01.add(AdcMonthBean(it))
                            }
                            itemListList.add(options2Items_01)

                        }


                    }

                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
    }

    fun gotoListShowActivity(data: TaxInvoiceListEntity.Data.Invoice?) {
        // A null item or a missing id both map to -1, so heading rows without an id stop here with
        // a toast.
        val id = data?.id ?: -1
        if (id < 0) {
            EToast.showToast("此条数据ID不存在")
            return
        }
        val intent = Intent(context, PaperListShowActivity::class.java)
        // The id is passed as a String while type and specialType are passed as Ints.
        intent.putExtra("id", id.toString())
        intent.putExtra("type", 2)
        intent.putExtra("specialType", data?.specialType ?: 0)
        // submitDt is cast to Serializable so it can go through the Intent extra.
        intent.putExtra("day", data!!.submitDt as Serializable?)
        startActivity(intent)
    }
}
