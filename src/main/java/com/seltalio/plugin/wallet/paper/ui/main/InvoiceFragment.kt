/*
 * Lists the user's invoices grouped by month, with a month filter header above the list and an
 * empty-state view below it. On creation it builds the three stacked adapters. It then starts two
 * independent requests: one for the selectable years and months, and one for the unfiltered list.
 * Tapping the header opens a year/month picker, built once and reused. A pick reloads the list for
 * "year-month", and the picker's "全部" button reloads it with an empty date. Tapping an invoice row
 * opens PaperListShowActivity with that invoice's id and details.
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
import com.seltalio.plugin.wallet.component.PaperListViewItemAdapter
import com.seltalio.plugin.wallet.entity.DetailMonthEntity
import com.seltalio.plugin.wallet.entity.InvoiceListEntity
import com.seltalio.plugin.wallet.paper.PaperListShowActivity
import com.seltalio.plugin.wallet.view.ADCOptionsPickerBuilder
import com.seltalio.plugin.wallet.view.ADCOptionsPickerView
import com.seltalio.plugin.wallet.view.OnAdcCallback
import com.seltalio.plugin.wallet.view.model.AdcMonthBean
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.yanzhenjie.kalle.simple.SimpleUrlRequest

import java.util.LinkedList

class InvoiceFragment : BaseFragment() {
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var itemAdapter: PaperListViewItemAdapter? = null
    private var nullAdapter: NullViewAdapter? = null
    private var adapterSelectDate: Item4Adapter? = null
    /**
     * Holds month header rows and invoices interleaved in reply order. Each group adds one row
     * carrying only its month, followed by that month's invoices.
     */
    private val listdata: MutableList<InvoiceListEntity.Data.Invoice> = ArrayList()
    /**
     * Years, one per group of the month reply.
     */
    private val itemList: MutableList<AdcMonthBean> = ArrayList()
    /**
     * Months per year, index-aligned with itemList, so the picker's options1 selects both the year
     * and its month list.
     */
    private val itemListList: MutableList<MutableList<AdcMonthBean>> = ArrayList()
    /**
     * Rebuilt with each invoice reply and gets one entry per month group; it is the data given to
     * the NullViewAdapter.
     */
    private val nullList: MutableList<Any> = ArrayList()
    /**
     * Created lazily on the first header tap, then reused for later taps.
     */
    private var pvOptions : ADCOptionsPickerView<AdcMonthBean>? = null


    override fun getLayoutId(): Int {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        // Throws if the base class passes a null view.
        initview(view!!)
        // The header only opens the picker after this reply has filled itemList and itemListList;
        // a tap before that gets the "数据为空" toast.
        invoiceDetailMonth()
        getInvoiceList("")
    }

    fun initview(view: View) {
        //VirtualLayoutManager.sDebuggable
        layoutManager = VirtualLayoutManager(context!!)
        view.findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager!!)
        view.findViewById<RecyclerView>(R.id.root_view).setAdapter(delegateAdapter)
        // Keeps the adapter stack at exactly three entries if initview runs again on the same
        // instance.
        adapters.clear()
        adapterSelectDate = Item4Adapter(context!!, "发票月份", "全部月份",object : Item4Adapter.Item4AdapterCallback {
            override fun onSelect() {
                taskDetailMonthx(itemList, itemListList)
            }
        })
        adapters.add(adapterSelectDate!!)
        itemAdapter = PaperListViewItemAdapter(context!!, listdata, object : PaperListViewItemAdapter.PaperListViewITemAdapterCallback {
            override fun onItemClick(data: InvoiceListEntity.Data.Invoice) {
                gotoListShowActivity(data)
            }
        })
        adapters.add(itemAdapter!!)
        nullAdapter = NullViewAdapter(context!!, "未找到相关内容", nullList)
        adapters.add(nullAdapter!!)

        delegateAdapter?.let {
            it.setAdapters(adapters)
            it.notifyDataSetChanged()
        }
    }




    fun taskDetailMonthx(itemList: MutableList<AdcMonthBean>, itemListList: MutableList<MutableList<AdcMonthBean>>){

        // Covers both a tap before the month reply arrives and a reply that had no data.
        if(itemList.isEmpty() || itemListList.isEmpty()){
            EToast.showToast("数据为空")
            return
        }


        if(pvOptions==null){

            // The listener captures the lists passed on the first call. invoiceDetailMonth refills
            // those same field instances in place, so later picks still index current data.
            pvOptions = ADCOptionsPickerBuilder(getContext(), object : OnOptionsSelectListener{
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    val year = itemList.get(options1).value
                    // With year value Y at options1 and month value M at options1/options2, the
                    // request filter becomes "Y-M".
                    val month = itemListList.get(options1).get(options2).value
                    ELog.d("year:$year-month:$month")
                    getInvoiceList(year+"-"+month)

                }
            },object : OnAdcCallback{
                override fun onclickAdcView(view: View?) {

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
                    .setLineSpacingMultiplier(3.0f)
                    .setItemVisibleCount(7)
                    .isAlphaGradient(true)
                    .build<AdcMonthBean>()
        }

        // Setting the picker data on every show means options loaded after the picker was built
        // still appear.
        pvOptions!!.setPicker(itemList, itemListList)
        pvOptions!!.show()

    }






    /**
     * An empty invoiceDt is sent both for the initial load and for the picker's "全部" button;
     * "type" is always "1".
     */
    fun getInvoiceList(invoiceDt: String) {
        (Kalle.get(UrlConfig.getMyInvoiceList()).param("invoiceDt", invoiceDt.toString()).param("type", "1") as (SimpleUrlRequest.Api))
                .perform(object : SimpleCallback<InvoiceListEntity>() {
                    override fun onResponse(response: SimpleResponse<InvoiceListEntity, String>?) {
                        if (response!!.isSucceed && response.succeed() != null) {
                            // A successful body whose data is null throws at !!.
                            response.succeed().data!!.let { tt ->
                                // Both lists are rebuilt from scratch on every reply, so it
                                // replaces the previous filter's rows; an empty reply leaves no
                                // rows, and the empty-state view shows.
                                listdata.clear()
                                nullList.clear()
                                if (tt.size > 0) {
                                    response.succeed()!!.data!!.forEach {
                                        // For a reply with two groups holding 2 and 1 invoices,
                                        // listdata ends with 5 rows (2 headers, 3 invoices) and
                                        // nullList with 2 entries.
                                        listdata.add(InvoiceListEntity.Data.Invoice(null, null, null, null, null, it.month))
                                        it.invoiceList!!.forEach {
                                            listdata.add(it)
                                        }
                                        // Here `it` is the month group again, because the inner
                                        // lambda's `it` went out of scope on the previous line.
                                        nullList.add(it)
                                    }
                                }
                                // Both adapters are notified even when nothing was added, so rows
                                // from the previous filter disappear.
                                itemAdapter!!.notifyDataSetChanged()

                                nullAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }
                })
    }

    fun invoiceDetailMonth() {
        (Kalle.get(UrlConfig.getInvoiceDetailMonth()).param("type", "1") as (SimpleUrlRequest.Api))
                .perform(object : SimpleCallback<DetailMonthEntity>() {
                    override fun onResponse(response: SimpleResponse<DetailMonthEntity, String>?) {
                        if (response!!.isSucceed) {
                            response.succeed()?.let { response ->
                                if(response.data!=null &&  response.data.isNotEmpty()) {
                                    // Cleared and refilled in place rather than replaced, so the
                                    // picker and its listener keep referencing these instances.
                                    itemList.clear()
                                    itemListList.clear()
                                    response.data.forEach {
                                        itemList.add(AdcMonthBean(it.year))
                                        val itemListItem = mutableListOf<AdcMonthBean>()
                                        it.month.forEach {
                                            itemListItem.add(AdcMonthBean(it))
                                        }
                                        itemListList.add(itemListItem)
                                    }
                                }
                            }
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }
                })


    }

    companion object {
        /**
         * Takes no arguments; the fragment loads everything itself in doCreateEvent.
         */
        @JvmStatic
        fun newInstance(): InvoiceFragment {
            return InvoiceFragment()
        }
    }
//    item点击跳转详情
    fun gotoListShowActivity(data: InvoiceListEntity.Data.Invoice?) {
        // A null data or null id maps to -1, so the row shows a toast and does not navigate.
        val id: Int = data?.id ?: -1
        if(id < 0) {
            EToast.showToast("此条数据ID不存在")
            return
        }

        val intent = Intent(context, PaperListShowActivity::class.java)
        // The id goes out as a String while type is the Int 1.
        intent?.putExtra("id", "" + id)
        intent?.putExtra("type", 1)
        // A null specialType is sent as 0.
        intent?.putExtra("specialType", data?.specialType?:0)
        // data is non-null here, since a null data would have produced id -1 and returned above.
        intent?.putExtra("day", data!!.invoiceDt)
        intent?.putExtra("enterpriseTaxCode", data!!.enterpriseTaxCode)

        startActivity(intent)
    }
}
