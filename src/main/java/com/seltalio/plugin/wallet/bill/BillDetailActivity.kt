/*
 * Shows the detail screen for one wallet bill entry, which arrives as a JSON extra. initView first
 * assembles a fixed stack of vlayout sub-adapters, and doCreateEvent then fetches either the
 * income detail or the spend detail with Kalle, depending on the entry's type. The response
 * callbacks fill the shared lists and adapter fields and then refresh each sub-adapter; both end
 * by calling getDzhd, which may add one receipt row. The `type` extra changes the screen: it hides
 * the header, adds a bottom button, picks the withdrawal rows and posts a WalletAutnEvent on stop.
 */
package com.seltalio.plugin.wallet.bill

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.WalletAutnEvent
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.kits.DateUtil
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.WalletActivity
import com.seltalio.plugin.wallet.component.BillDetailHeadAdapter
import com.seltalio.plugin.wallet.component.ButtomBtnAdapter
import com.seltalio.plugin.wallet.component.ButtomBtnAdapterInter
import com.seltalio.plugin.wallet.component.DividerAdapter
import com.seltalio.plugin.wallet.component.Item3Adapter
import com.seltalio.plugin.wallet.component.NextVerticalIndexAdapter
import com.seltalio.plugin.wallet.component.Text1Adapter
import com.seltalio.plugin.wallet.component.bean.Item3Data
import com.seltalio.plugin.wallet.component.bean.Item3DataCallback
import com.seltalio.plugin.wallet.entity.BillDetailEntity
import com.seltalio.plugin.wallet.entity.CommonConfig
import com.seltalio.plugin.wallet.entity.SpendBillEntity
import com.seltalio.plugin.wallet.entity.WalletListEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.LinkedList

class BillDetailActivity : EaseActivity() {
    /**
     * These adapters are assigned only in initView, and the network callbacks write to them, so
     * initView has to run before either data request is started.
     */
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var headAdapter: BillDetailHeadAdapter
    private lateinit var indexAdapter: NextVerticalIndexAdapter
    private lateinit var item3Adapter: Item3Adapter
    /**
     * This is a second Item3Adapter backed by dzhdList, so the receipt row is drawn below the
     * divider rather than among the detail rows.
     */
    private lateinit var itemDzhdAdapter: Item3Adapter
    private lateinit var text1Adapter: Text1Adapter
    private lateinit var btnAdapter: ButtomBtnAdapter
    /**
     * This is parsed from the "bean" extra in doCreateEvent and later dereferenced with !!, so if
     * parsing yields null, doCreateEvent throws on bean!!.type.
     */
    private var bean: WalletListEntity.Data.ListEntity? = null

    /**
     * The insertion order here is the display order in the RecyclerView: header (optional), index,
     * detail rows, divider, receipt row, notice text, button (optional).
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    /**
     * This is read only in the spend path with tableType "3" and `type` true, where it adds one
     * notice line to textList.
     */
    private var isFace = false

    /**
     * When true, the header is left out, the bottom button is added, the withdrawal row set is
     * used and a WalletAutnEvent(true) is posted from doStopEvent.
     */
    private var type = false
    /**
     * These lists are handed by reference to the adapters in initView, so the callbacks mutate
     * them in place and then call notifyDataSetChanged on the owning adapter.
     */
    private val itemList: MutableList<Item3Data> by lazy { mutableListOf<Item3Data>() }
    private val dzhdList: MutableList<Item3Data> by lazy { mutableListOf<Item3Data>() }
    private val textList: MutableList<String> by lazy { mutableListOf<String>() }

    override fun getLayoutId(): Int? {
        return R.layout.activity_title_listview
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // The extras have to be read before initView, because initView uses `type` to decide which
        // adapters go into the list.
        bean = CommonConfig.fromJson(intent.getStringExtra("bean") ?: "", WalletListEntity.Data.ListEntity::class.java)
        type = intent.getBooleanExtra("type", false)
        isFace = intent.getBooleanExtra("isFace", false)
        initView()
        // Only the exact string "1" takes the income request; every other value, null included,
        // goes to the spend request.
        if (bean!!.type == "1") {
            initDataInCome()
        } else {
            initDataSpend()
        }


    }

    override fun doStopEvent() {
        super.doStopEvent()
        // The event is posted each time doStopEvent runs while `type` is true, not just once.
        if (type) {
            EventBusUtil.getEventBusUtil().post(WalletAutnEvent(true))
        }
    }

    fun initView() {
        //VirtualLayoutManager.sDebuggable
        layoutManager = VirtualLayoutManager(getContext()!!)
        findViewById<RecyclerView>(R.id.rlv_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager)

        findViewById<RecyclerView>(R.id.rlv_view).adapter = delegateAdapter


        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        findViewById<TextView>(R.id.tv_title).text = "账单详情"

        headAdapter = BillDetailHeadAdapter(this)
        // When `type` is true the header never enters the list; the callbacks still set its
        // fields, but nothing displays them.
        if (!type) adapters.add(headAdapter)
        indexAdapter = NextVerticalIndexAdapter(this, 0)
        adapters.add(indexAdapter)

        item3Adapter = Item3Adapter(this, itemList)
        adapters.add(item3Adapter)

        // A 30-unit divider separates the detail rows from the receipt row.
        adapters.add(DividerAdapter(this).apply { height = 30 })

        itemDzhdAdapter = Item3Adapter(this, dzhdList)
        adapters.add(itemDzhdAdapter)

        text1Adapter = Text1Adapter(this, textList)
        adapters.add(text1Adapter)

        // The button opens WalletActivity and finishes this screen. It is added to the list only
        // when `type` is true.
        btnAdapter = ButtomBtnAdapter(this, "完成", object : ButtomBtnAdapterInter {
            override fun onButtomBtnOnclick() {
                startActivity(Intent(getContext(), WalletActivity::class.java))
                finish()
            }

        })

        if (type) adapters.add(btnAdapter)

        // All the sub-adapters are registered here while their lists are still empty. Later
        // notifyDataSetChanged calls on the individual adapters make rows appear as the responses
        // arrive.
        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()

    }

    fun initDataInCome() {
        // Requests the income detail for the entry's id and tableType. This method is called only
        // when bean.type == "1".
        Kalle.get(UrlConfig.getIncomeDetail())
                .param("id", bean!!.id)
                .param("tableType", bean!!.tableType)
                .perform(object : SimpleCallback<BillDetailEntity>() {
                    override fun onResponse(response: SimpleResponse<BillDetailEntity, String>?) {
                        // On a failed response or null data nothing is filled in, and the screen
                        // keeps its empty lists.
                        if (response?.succeed()?.data != null) {
                            val dataBean = response.succeed().data
                            // Because this path runs only for type "1", the prefix here always
                            // resolves to "+".
                            headAdapter.title = (if (bean!!.type == "1") "+" else "-") + FinalKit.getNoMoreThanTwoDigits(dataBean?.price
                                    ?: 0) + "元"
                            headAdapter.message = "交易成功"
                            // Like the sign above, this is always true on this path.
                            headAdapter.zhichu = bean!!.type == "1"
                            headAdapter.notifyDataSetChanged()

                            var bgm = false
                            // tableType "5" selects the five recharge rows (amount, bank card,
                            // time, order number, remark); any other value selects the seven
                            // payout rows.
                            if (bean!!.tableType == "5") {
                                bgm = true
                            }

                            // This value is passed to getDzhd as the second receipt URL, which
                            // becomes the "urlBGM" extra.
                            var projectName = dataBean?.voucherBGM() ?: ""



                            if (bgm) {
                                itemList.add(Item3Data("充值金额", "${'\u00A5'}${FinalKit.getNoMoreThanTwoDigits(dataBean?.price
                                        ?: 0)}"))
                                itemList.add(Item3Data("充值银行卡", dataBean?.bankName ?: ""))
                                itemList.add(Item3Data("充值时间", DateUtil.toDate(dataBean?.createDt
                                        ?: 0, DateUtil.DATE_FORMAT)))
                                itemList.add(Item3Data("交易单号", dataBean?.orderNo.toString()))
                                itemList.add(Item3Data("备注", dataBean?.remark ?: "-"))
                            } else {
                                itemList.add(Item3Data("项目名称", dataBean?.projectName ?: ""))
                                itemList.add(Item3Data("发放企业", dataBean?.enterpriseName ?: ""))
                                itemList.add(Item3Data("收款时间", DateUtil.toDate(dataBean?.finishPayDt
                                        ?: 0, DateUtil.DATE_FORMAT)))
                                itemList.add(Item3Data("收款方式", dataBean?.bankName ?: ""))
                                itemList.add(Item3Data("支付通道", dataBean?.payPassagewayName ?: "-"))
                                itemList.add(Item3Data("交易单号", dataBean?.orderNo ?: ""))
                                itemList.add(Item3Data("备注", dataBean?.remark ?: "-"))
                            }

                            // Rows are appended to itemList, not replacing it, and then the
                            // adapter is refreshed.
                            item3Adapter.notifyDataSetChanged()

                            //获取电子回单
                            getDzhd(dataBean?.bankPayVoucherUrl ?: "", projectName)
                        }
                    }
                })
    }
    fun initDataSpend() {
        Kalle.get(UrlConfig.getExpenditureDetail())
                .param("id", bean!!.id)
                .param("tableType", bean!!.tableType)
                .perform(object : SimpleCallback<SpendBillEntity>() {
                    override fun onResponse(response: SimpleResponse<SpendBillEntity, String>?) {
                        if (response?.succeed()?.data != null) {
                            val dataBean = response.succeed().data
                            // This path runs only when bean.type is not "1", so the prefix here
                            // always resolves to "-".
                            headAdapter.title = (if (bean!!.type == "1") "+" else "-") + FinalKit.getNoMoreThanTwoDigits(dataBean?.price
                                    ?: 0) + "元"
                            var message: String = ""
                            // payStatus 0–3 map to the four status texts. Any other value leaves
                            // message empty, and a null status is treated as 0.
                            when (dataBean?.payStatus ?: 0) {
                                1 -> message = "交易中"
                                2 -> message = "交易成功"
                                3 -> message = "交易失败"
                                0 -> message = "未处理"
                            }
                            var errorMessage = ""
                            var projectName = ""


                            // Elvis binds tighter than ==, so this reads (payStatus ?: 0) == 3:
                            // only a failed payment sets the retry hint shown in the header.
                            if (dataBean?.payStatus ?: 0 == 3) {
                                errorMessage = "请更换银行卡或次日尝试，如果疑问请联系客服"
                            }

                            headAdapter.message = message
                            headAdapter.errorMessage = errorMessage
                            headAdapter.notifyDataSetChanged()

                            projectName = dataBean?.voucherBGM() ?: ""




                            // tableType "3" fills the progress index and either the withdrawal or
                            // the arrival row set. "4" fills the payment rows, and any other
                            // tableType adds no detail rows.
                            if (bean!!.tableType == "3") {

                                // The status is mapped to the highlighted step: 0→1, 1→2, 2 or
                                // 3→3, and anything else →0. For example, payStatus 1 highlights
                                // step 2.
                                indexAdapter.index =
                                        when (dataBean?.payStatus ?: 0) {
                                            0 -> {
                                                1
                                            }
                                            1 -> {
                                                2
                                            }
                                            2, 3 -> {
                                                3
                                            }
                                            else -> {
                                                0
                                            }
                                        }
                                //交易状态定位item

                                //交易状态图标
                                indexAdapter.indexIcon = when (dataBean?.payStatus ?: 0) {
                                    0, 1 -> {
                                        getContext()!!.resources.getDrawable(R.drawable.ing)
                                    }
                                    2 -> {
                                        getContext()!!.resources.getDrawable(R.drawable.chengjie_select)
                                    }
                                    3 -> {
                                        getContext()!!.resources.getDrawable(R.drawable.failure)
                                    }
                                    else -> {
                                        getContext()!!.resources.getDrawable(R.drawable.ing)
                                    }
                                }

                                // The first step shows the creation date, and the second step's
                                // text is cleared.
                                indexAdapter.bottomMessageTextOne = DateUtil.toDate(dataBean?.createDt
                                        ?: 0, DateUtil.DATE_FORMAT)//申请时间
                                indexAdapter.bottomMessageTextTwo = ""

                                // Statuses 0, 1 and 2 show the success label on the third step, 3
                                // shows the failure label, and any other value shows an empty one.
                                indexAdapter.bottomMessageTextThreeType =
                                        when (dataBean?.payStatus ?: 0) {
                                            0, 1, 2 -> "到账成功"
                                            3 -> "到账失败"
                                            else -> ""
                                        }
                                // Pending statuses 0 and 1 show the expected-arrival hint, while 2
                                // and 3 show finishPayDt formatted with DATE_FORMAT.
                                indexAdapter.bottomMessageTextThree =
                                        when (dataBean?.payStatus ?: 0) {
                                            0, 1 -> "预计24h内到账"
                                            2, 3 -> DateUtil.toDate(dataBean?.finishPayDt
                                                    ?: 0, DateUtil.DATE_FORMAT)
                                            else -> ""
                                        }

                                // The index adapter is refreshed here, separately from
                                // item3Adapter, because it holds its own fields rather than a
                                // shared list.
                                indexAdapter.notifyDataSetChanged()//状态刷新


                                // With `type` true, three rows are added: amount from price, bank
                                // card and fee. Otherwise six rows are added, and the amount comes
                                // from arrivalPrice instead.
                                if (type) {
                                    itemList.add(Item3Data("提现金额", "${'\u00A5'}${FinalKit.getNoMoreThanTwoDigits(dataBean?.price
                                            ?: 0)}"))
                                    itemList.add(Item3Data("到账银行卡", dataBean?.bankName ?: ""))
                                    itemList.add(Item3Data("手续费", "${'\u00A5'}${FinalKit.getNoMoreThanTwoDigits(dataBean?.servicePrice
                                            ?: 0)}"))

                                    // The notice is added only on the `type` branch; text1Adapter
                                    // is refreshed here because this is the only place textList
                                    // changes.
                                    if (isFace) {
                                        textList.add(("为保证客户资金安全，平台将会定期与您电话联系，未避免此类问题再次发生建议您及时接听平台电话"))
                                        text1Adapter.notifyDataSetChanged()
                                    }

                                } else {
                                    itemList.add(Item3Data("到账金额", "${'\u00A5'}${FinalKit.getNoMoreThanTwoDigits(dataBean?.arrivalPrice
                                            ?: 0)}"))
                                    itemList.add(Item3Data("手续费", "${'\u00A5'}${FinalKit.getNoMoreThanTwoDigits(dataBean?.servicePrice
                                            ?: 0)}"))
                                    itemList.add(Item3Data("到账银行卡", dataBean?.bankName ?: ""))
                                    itemList.add(Item3Data("申请时间", DateUtil.toDate(dataBean?.createDt
                                            ?: 0, DateUtil.DATE_FORMAT)))
                                    itemList.add(Item3Data("交易单号", dataBean?.orderNo ?: ""))
                                    itemList.add(Item3Data("备注", dataBean?.remark ?: "-"))
                                }

                            } else if (bean!!.tableType == "4") {
                                // This path uses payFullName and payOrderNo in place of the bank
                                // and orderNo fields used elsewhere.
                                itemList.add(Item3Data("交易对象", dataBean?.payFullName ?: ""))
                                itemList.add(Item3Data("申请时间", DateUtil.toDate(dataBean?.createDt
                                        ?: 0, DateUtil.DATE_FORMAT)))
                                itemList.add(Item3Data("支付时间", DateUtil.toDate(dataBean?.finishPayDt
                                        ?: 0, DateUtil.DATE_FORMAT)))
                                itemList.add(Item3Data("交易单号", dataBean?.payOrderNo ?: ""))
                                itemList.add(Item3Data("备注", dataBean?.remark ?: "-"))
                            }

                            // This runs for every tableType, including those that added no rows.
                            item3Adapter.notifyDataSetChanged()

                            //获取电子回单
                            getDzhd(dataBean?.bankPayVoucherUrl ?: "", projectName)

                        }

                    }
                })
    }

    /**
     * Adds a single receipt-request row whose click opens BillDetailReceiptActivity with `mark` as
     * "url" and `markBGM` as "urlBGM". A null, blank or "-" mark returns before anything changes,
     * so no receipt row appears. The list is cleared first, so repeated calls still leave at most
     * one row.
     */
    fun getDzhd(mark: String?, markBGM: String?) {
        if (mark.isNullOrBlank() || mark == "-") return
        dzhdList.clear()

        dzhdList.add(
                Item3Data("申请电子回单", "申请\t\t", object : Item3DataCallback {
                    override fun OnItemViewClick() {
                        startActivity(Intent(getContext(), BillDetailReceiptActivity::class.java).apply {
                            putExtra("url", mark)
                            putExtra("urlBGM", markBGM)
                        })
                    }
                }, mark)
        )
        // Only the receipt adapter is refreshed, because dzhdList is its sole data source.
        itemDzhdAdapter.notifyDataSetChanged()
    }
}
