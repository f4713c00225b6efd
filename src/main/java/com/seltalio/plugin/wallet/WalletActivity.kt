/*
 * Shows the user's wallet as a stack of vlayout sub-adapters inside one RecyclerView, with a
 * balance block, a project amount card, income/spend tabs, a month selector, the transaction rows
 * and an empty-state adapter. Each resume asks the App singleton for the wallet status, and that
 * status either reveals the header views, fills the balance and card adapters, or sends the user
 * to MessageActivity. The transaction list goes through getDataList, which keeps a separate page
 * counter, month filter and item list for each TabIndex and hands the loaded tab's list to
 * getChangeTab for display. Pull-to-refresh and load-more reuse the last requested tab, and tab or
 * month changes always restart at page 1. The adapters call back into the activity through the
 * interfaces it implements, which start other screens, dialogs or Kalle requests.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.cjs.widget.floatbuttonlayout.FloatButton
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.WalletAutnEvent
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.projectx.dialog.ProjectServiceChargeAndTaxesDialog
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.StatusBarUtil
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity
import com.seltalio.plugin.wallet.bill.BillDetailActivity
import com.seltalio.plugin.wallet.component.Item2Adapter
import com.seltalio.plugin.wallet.component.Item2AdapterInter
import com.seltalio.plugin.wallet.component.TabHomeAdapter
import com.seltalio.plugin.wallet.component.TabHomeAdapterInterface
import com.seltalio.plugin.wallet.component.TabIndex
import com.seltalio.plugin.wallet.component.WalletCardOneAdapter
import com.seltalio.plugin.wallet.component.WalletItemAdapter
import com.seltalio.plugin.wallet.component.WalletItemAdapterInter
import com.seltalio.plugin.wallet.component.WalletTimeSelectAdapter
import com.seltalio.plugin.wallet.component.WalletTimeSelectAdapterInter
import com.seltalio.plugin.wallet.component.WalletZongAdapter
import com.seltalio.plugin.wallet.component.WalletZongAdapterInter
import com.seltalio.plugin.wallet.dialog.RxDialogWalletOne
import com.seltalio.plugin.wallet.entity.AmountInfoEntity
import com.seltalio.plugin.wallet.entity.ProjectListEntity
import com.seltalio.plugin.wallet.entity.WalletListEntity
import com.seltalio.plugin.wallet.setting.WalletSettingActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import com.zdtx.todo.widget.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The adapters built in initView receive this activity as their callback, so clicks on their rows
 * end up in the override methods below.
 */
class WalletActivity : EaseActivity(),Item2AdapterInter, TabHomeAdapterInterface,
    WalletZongAdapterInter,
    WalletTimeSelectAdapterInter, OnRefreshLoadMoreListener, WalletItemAdapterInter {
    /**
     * Any exception from setting the status bar colour is swallowed, so the screen still opens
     * without the tint.
     */
    override fun doStatusBarInit() {
        try {

            StatusBarUtil.setColor(this,resources.getColor(R.color.cD0C0A7))

        } catch (e:Exception){}
    }
    override fun getLayoutId() = com.seltalio.host.doctor_assistant.R.layout.component_smart_listview_kefu
    private lateinit var  delegateAdapter:DelegateAdapter
    /**
     * The order of insertion into this list is the order the sections appear on screen, because
     * DelegateAdapter stacks its sub-adapters in sequence.
     */
    private val adapters:MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private lateinit var  layoutManager:VirtualLayoutManager
    private  lateinit var      adapterWalletZong: WalletZongAdapter
    lateinit var      adapterCardOne: WalletCardOneAdapter
    private  lateinit var      adapterTabHomeAdapter: TabHomeAdapter
    private  lateinit var      adapterWalletItem: WalletItemAdapter
    private  lateinit var      nullAdapter:NullViewAdapter
    private  lateinit var      adapterWalletTongDao:Item2Adapter
    lateinit var      walletTimeSelect: WalletTimeSelectAdapter
    /**
     * Receives a copy of the displayed items after every list load, so NullViewAdapter sees the
     * same item count as the transaction list.
     */
    private val nullList = ArrayList<Any>()
    /**
     * Points at whichever per-tab list was loaded last, and is handed to adapterWalletItem as that
     * same object, not as a copy.
     */
    private var itemList: MutableList<WalletListEntity.Data.ListEntity> = ArrayList()
    private var itemListAll : MutableList<WalletListEntity.Data.ListEntity> = ArrayList()
    private var itemListInCome : MutableList<WalletListEntity.Data.ListEntity> = ArrayList()
    private var itemListSpend : MutableList<WalletListEntity.Data.ListEntity> = ArrayList()

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Registered before the views are built and unregistered in doDestroyEvent, so
        // checkUserEevet can fire only while the activity exists.
        EventBusUtil.getEventBusUtil().register(this)
        initView()
        findViewById<FloatButton>(com.seltalio.host.doctor_assistant.R.id.float_button).setOnClickListener {
            App.get().gotoKefu(this);
        }
        App.get().getAuthTx(2,0,this)
    }
    override fun doDestroyEvent() {
        EventBusUtil.getEventBusUtil().unregister(this)
        super.doDestroyEvent()
    }
    /**
     * Both calls run on every resume, so the wallet status, balance and first page are reloaded
     * after returning from settings, withdrawal or detail screens.
     */
    override fun doResumeEvent() {
        super.doResumeEvent()
        enterPriseCostList()
        getData()
    }
    fun initView(){
        findViewById<SmartRefreshLayout>(com.seltalio.host.doctor_assistant.R.id.smart_view).setBackgroundColor(resources.getColor(R.color.cf4f4f6))
        findViewById<SmartRefreshLayout>(com.seltalio.host.doctor_assistant.R.id.smart_view).setOnRefreshLoadMoreListener(this)
        // getContext() is forced non-null here and in the adapter constructors below, so this must
        // run after the activity has a context.
        layoutManager = VirtualLayoutManager(getContext()!!)
        findViewById<RecyclerView>(com.seltalio.host.doctor_assistant.R.id.rlv_view).layoutManager=layoutManager
        delegateAdapter=DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(com.seltalio.host.doctor_assistant.R.id.rlv_view).adapter=delegateAdapter
        findViewById<TextView>(com.seltalio.host.doctor_assistant.R.id.tv_title).text = "我的钱包"
        findViewById<RelativeLayout>(com.seltalio.host.doctor_assistant.R.id.rl_back).setOnClickListener {
            onBackPressed()
        }
        adapterWalletZong= WalletZongAdapter(getContext()!!,this)
        adapterCardOne =WalletCardOneAdapter(getContext()!!,object :WalletCardOneAdapter.WalletCardOneAdapterCallback{
            override fun onTitleClick(seleId: Long) {
                walletOneDialog(seleId)
            }
        })
        adapterWalletTongDao=Item2Adapter(this,this,null)
        // When the USER_IS_TOOL flag is stored as true, the balance, card and Item2 sections are
        // left out and only the tab, month, item and empty sections are shown. The three adapters
        // are still constructed because getData writes to them whatever this flag is.
        if (!FinalKit.fetchBoolean(AppConfig.USER_IS_TOOL)){
            adapters.add(adapterWalletZong)
            adapters.add(adapterCardOne)
            adapters.add(adapterWalletTongDao)
        }

        adapterTabHomeAdapter= TabHomeAdapter(this,this)
        adapters.add(adapterTabHomeAdapter)
        walletTimeSelect=WalletTimeSelectAdapter(this,this)
        // Starts the month title at the current month in yyyy-MM form, the same format used for
        // the income and spend query dates.
        walletTimeSelect.title = format.format(Date()).toString()
        adapters.add(walletTimeSelect)
        adapterWalletItem=WalletItemAdapter(this,itemList,this)
        adapters.add(adapterWalletItem)
        nullAdapter=NullViewAdapter(this, "您还没有记录呦~",nullList)
        adapters.add(nullAdapter)
        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()

    }
    /**
     * Defaults to "3", and getData falls back to it when the wallet callback gives null, which
     * leads to the MessageActivity redirect.
     */
    var openStatus = "3"
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getDataList(tabIndex,false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getDataList(tabIndex,true)
    }
    fun getData(){
        // The callback's openStatus picks one of four layouts. For "1" and "4" the header views
        // are shown and the balance is set to -1. For "2" the header views are hidden and the
        // balance, card and Item2 sections are filled. For "3" the screen is replaced by
        // MessageActivity. Any other value changes nothing.
        App.get().getWalletData(true) {
            openStatus= it?.openStatus?:"3"
            when(openStatus){
                "1"->{
                    findViewById<View>(com.seltalio.host.doctor_assistant.R.id.app_bar).visibility = View.VISIBLE
                    findViewById<View>(com.seltalio.host.doctor_assistant.R.id.lin1).visibility = View.VISIBLE
                    adapterWalletZong.zong = -1
                    adapterWalletZong.notifyDataSetChanged()
                }
                "2"->{
                    findViewById<View>(com.seltalio.host.doctor_assistant.R.id.app_bar).visibility = View.GONE
                    findViewById<View>(com.seltalio.host.doctor_assistant.R.id.lin1).visibility = View.GONE
                    adapterWalletZong.zong = it?.moneyBalance?:0
                    adapterWalletZong.isExistsPayPassword=it?.isExistsPayPassword?:"0"
                    adapterWalletZong.bankName =it?.bankName?:""
                    adapterWalletZong.isOpenPayPassWay= it?.isOpenPayPassWay?:0
                    adapterWalletZong.notifyDataSetChanged()
                    adapterWalletTongDao.bean = it
                    adapterWalletTongDao.notifyDataSetChanged()
                    // Passing nulls loads the card for projectId -1 with the all-projects label,
                    // matching the first entry that projectList prepends to the dialog list.
                    userAmountInfo(null,null)
                }
                "3"->{
                    startActivity(Intent(getContext(),MessageActivity::class.java).putExtra("type",MessageEnum.TIYONG.name))
                    finish()
                }
                "4"->{
                    findViewById<View>(com.seltalio.host.doctor_assistant.R.id.app_bar).visibility = View.VISIBLE
                    findViewById<View>(com.seltalio.host.doctor_assistant.R.id.lin1).visibility = View.VISIBLE
                    adapterWalletZong.zong = -1
                    adapterWalletZong.notifyDataSetChanged()
                }
            }
        }
        // Runs right after the wallet request is started, without waiting for its callback, so the
        // list loads in parallel with the status check.
        getDataList(tabIndex,true)
    }
    /**
     * Month-only pattern shared by the initial query dates, the month title and the picker result.
     */
    val format = SimpleDateFormat("yyyy-MM")
    var pageNoALL = 1
    var pageNoInCome = 1
    var pageNoSpend = 1
    var queryDateInCome = format.format(Date()).toString()
    var queryDateSpend = format.format(Date()).toString()
    /**
     * Stores the tab last passed to getDataList, so onRefresh and onLoadMore page whichever tab
     * was requested most recently.
     */
    var tabIndex = TabIndex.ALL

    // （传空，查全部）1收入 2支出
    fun getDataList(type: TabIndex, refresh: Boolean) {
        tabIndex = type
        val status = when (type) {
            TabIndex.ALL -> ""
            TabIndex.INCOME -> "1"
            TabIndex.SPEND -> "2"
        }
        // A refresh resets the tab's counter to 1, and a load-more bumps it before sending. For
        // example, after two pages of ALL, pageNoALL is 2, load-more sends 3, and onException sets
        // it back to 2.
        val pageNo = when (type) {
            TabIndex.ALL ->{
                if (refresh) pageNoALL = 1 else pageNoALL++
                pageNoALL
            }
            TabIndex.INCOME -> {
                if (refresh) pageNoInCome = 1 else pageNoInCome++
                pageNoInCome
            }
            TabIndex.SPEND ->{
                if (refresh) pageNoSpend = 1 else pageNoSpend++
                pageNoSpend
            }
        }
        // ALL always sends an empty queryDate, while INCOME and SPEND each send their own stored
        // month, so the two tabs can filter different months.
        val queryDate = when (type) {
            TabIndex.ALL ->  ""
            TabIndex.INCOME -> queryDateInCome
            TabIndex.SPEND -> queryDateSpend
        }
        Kalle.get(UrlConfig.getMyWalletList())
            .param("type", status)
            .param("pageNo", pageNo.toString())
            .param("pageSize", 20)
            .param("queryDate", queryDate)
            .perform(object : SimpleCallback<WalletListEntity>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onCancel() {
                    super.onCancel()
                    closeProgressDialog()
                }

                // Closes whichever indicator matches the request kind, either the refresh header
                // or the load-more footer, and then hides the progress dialog.
                override fun onEnd() {
                    super.onEnd()
                    if (refresh) {
                        findViewById<SmartRefreshLayout>(com.seltalio.host.doctor_assistant.R.id.smart_view).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(com.seltalio.host.doctor_assistant.R.id.smart_view).finishLoadMore()
                    }
                    closeProgressDialog()
                }

                // Undoes the counter bump from a failed load-more so the next attempt asks for the
                // same page. A failed refresh leaves the counter at 1.
                override fun onException(e: Exception?) {
                    super.onException(e)
                    when (type) {
                        TabIndex.ALL -> {
                            pageNoALL = if (refresh) 1 else pageNoALL - 1 }
                        TabIndex.INCOME -> {
                            pageNoInCome = if (refresh) 1 else pageNoInCome - 1
                        }
                        TabIndex.SPEND -> {
                            pageNoSpend = if (refresh) 1 else pageNoSpend - 1
                        }
                    }
                    closeProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<WalletListEntity, String>?) {
                    // A response with no data or no list returns here, so neither the month total
                    // nor the item list is touched. onEnd still closes the indicators.
                    val data = response?.succeed()?.data ?: return
                    val list = data.list ?: return

                    // The response's price is shown by the month selector section, and it is
                    // updated before the list itself.
                    walletTimeSelect.sub = data.price
                    walletTimeSelect.notifyDataSetChanged()

                    when (type) {
                        TabIndex.ALL -> {
                            // A refresh replaces the tab's list with the response list object,
                            // while load-more appends to the existing one.
                            if (refresh) {
                                itemListAll = response.succeed().data.list
                            } else {
                                itemListAll.addAll(response.succeed().data.list)
                            }
                        }
                        TabIndex.INCOME -> {
                            if (refresh) {
                                itemListInCome = response.succeed().data.list
                            } else {
                                itemListInCome.addAll(response.succeed().data.list)
                            }
                        }
                        TabIndex.SPEND -> {
                            if (refresh) {
                                itemListSpend = response.succeed().data.list
                            } else {
                                itemListSpend.addAll(response.succeed().data.list)
                            }
                        }
                    }
                    getChangeTab(type)

                }
            })
    }

    /**
     * App.checkFilter runs the callback only when onLegitimate is called, so the bank info screen
     * opens only after that check passes.
     */
    override fun onWalletSelect() {
        App.get().checkFilter(object :UserCheckFilterInterface{
            override fun onLegitimate() {
                startActivity(Intent(getContext(), BankInfoActivity::class.java))
            }
        })
    }
    /**
     * A null projectId is sent as -1L. The response is copied with the chosen id and name, falling
     * back to -1L and the all-projects label, so the card can report which project it shows and
     * pass that id back through onTitleClick to walletOneDialog.
     */
    fun userAmountInfo(projectId : Long?, projectName : String?){
        Kalle.get(UrlConfig.getUserAmountInfo())
            .param("projectId",projectId?:-1L)
            .perform(object :SimpleCallback<AmountInfoEntity>(){
                override fun onResponse(response: SimpleResponse<AmountInfoEntity, String>?) {
                    if (response!!.isSucceed && response.succeed().data != null){
                        val data = response.succeed().data!!
                        adapterCardOne.bean = data.copy(projectId = projectId?:-1L,projectName = projectName?:"全部项目")
                        adapterCardOne.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Moves the month selector to the chosen tab and shows that tab's stored month, which is empty
     * for ALL, then reloads page 1. An IllegalStateException thrown along the way is caught and
     * ignored.
     */
    override fun onTabSelect(index: TabIndex) {
        try {
            walletTimeSelect.type = index
            val t = when(index){
                TabIndex.ALL -> ""
                TabIndex.INCOME -> queryDateInCome
                TabIndex.SPEND -> queryDateSpend
            }
            walletTimeSelect.title = t
            walletTimeSelect.notifyDataSetChanged()
            getDataList(index, true)
        } catch (e : IllegalStateException){

        }

        }

    /**
     * Swaps the displayed list to the tab that just finished loading and copies its items into
     * nullList. As a result the item and empty sections always reflect the same tab.
     */
    fun getChangeTab(type: TabIndex) {

        itemList = when (type) {
            TabIndex.ALL ->  itemListAll
            TabIndex.INCOME -> itemListInCome
            TabIndex.SPEND -> itemListSpend
        }

        ELog.d("${type.name}/${itemList.size}")
        adapterWalletItem.list = itemList
        adapterWalletItem.notifyDataSetChanged()
        nullList.clear()
        nullList.addAll(itemList)
        nullAdapter.notifyDataSetChanged()
    }
    override fun onWithdrawal() {
        startActivity(Intent(this, WithdrawalActivity::class.java))
    }
    /**
     * Passes the seting flag to WalletSettingActivity under the extra "seting", once checkFilter
     * reports the user as legitimate.
     */
    override fun onSetPassword(seting: Boolean, bankName :String?) {
        App.get().checkFilter(object :UserCheckFilterInterface{
            override fun onLegitimate() {
                startActivity(Intent(getContext(), WalletSettingActivity::class.java)
                    .putExtra("seting",seting))
            }
        })
    }
    override fun onfinsh() {
        finish()
    }

    /**
     * The picker shows only year and month. A picked month is stored as the query date of INCOME
     * or SPEND. For ALL, only the title changes, and the reload still sends an empty date because
     * getDataList ignores stored months for that tab.
     */
    override fun onWalletTimeSelect(type: TabIndex) {
        TimePickerBuilder(this,
            OnTimeSelectListener { datex, v ->
                when (type) {
                    TabIndex.INCOME -> {
                        queryDateInCome = format.format(datex).toString()
                    }
                    TabIndex.SPEND -> {
                        queryDateSpend = format.format(datex).toString()
                    }
                    else -> {}
                }
                walletTimeSelect.title = format.format(datex).toString()
                walletTimeSelect.notifyDataSetChanged()
                getDataList(type, true)
            })
            .setTitleText("请选择月份") //标题文字
            .setTitleSize(18) //标题文字大小
            .setTitleColor(resources.getColor(R.color.c141413))//标题文字颜色
            .setTitleBgColor(resources.getColor(R.color.white)) //标题背景颜色
            .setType(booleanArrayOf(true, true, false, false, false, false)) // 只显示年、月
            .setCancelText("取消") //取消按钮文字
            .setCancelColor(resources.getColor(R.color.cB8B8B8)) //取消按钮文字颜色
            .setSubmitText("确定") //确认按钮文字
            .setSubmitColor(resources.getColor(R.color.cF7E00B)) //确定按钮文字颜色
            .setContentTextSize(20) //滚轮文字大小
            .setTextColorOut(resources.getColor(R.color.c141413))
            .setLineSpacingMultiplier(3.0f) //项目的高度
            .setItemVisibleCount(7) //设置选项上下可见条目数
            .isAlphaGradient(true) //透明度渐变模式
            .build().show()
    }

    /**
     * The row's entity is serialised with toJson and passed under "bean", so BillDetailActivity
     * must read it from that extra.
     */
    override fun onItemClick(bean: WalletListEntity.Data.ListEntity) {
        App.get().checkFilter(object :UserCheckFilterInterface{
            override fun onLegitimate() {
                startActivity(Intent(getContext(), BillDetailActivity::class.java).putExtra("bean",bean.toJson()))
            }
        })

    }

    override fun onConfirmClick(bean: WalletListEntity.Data.ListEntity) {
        Lv8confirmSingle(bean)
    }

    /**
     * Created on first use and kept afterwards. Its callback is set again on every open so that
     * the selected project reloads the card.
     */
    var dialogWalletOn: RxDialogWalletOne?= null
    fun walletOneDialog(seleId:Long){
        if (dialogWalletOn==null){
            dialogWalletOn = RxDialogWalletOne(getContext()!!)
        }
        dialogWalletOn!!.setCallback(object : RxDialogWalletOne.RxDialogWalletOneCallback{
            override fun selectItem(seleBean: ProjectListEntity.Data?) {
                userAmountInfo(seleBean?.projectId?:-1L,seleBean?.projectName?:"全部项目")
                dialogWalletOn!!.cancel()
            }
        })
        // The id passed in is handed to the dialog on each open, before its list is set.
        dialogWalletOn!!.setSeleId(seleId)
        // After the first successful projectList call the list is cached in dialogWalletList, so
        // later opens show the dialog at once without a request.
        if (dialogWalletList.isNotEmpty()){
            dialogWalletOn!!.setList(dialogWalletList)
            dialogWalletOn!!.show()
        }else{
            projectList()
        }
    }
    var dialogWalletList:ArrayList<ProjectListEntity.Data> = ArrayList()
    /**
     * On success the list gets the -1 all-projects entry first and then the server items, and the
     * dialog opens. On failure a toast shows the server's failure text, or a fixed message if that
     * text is null.
     */
    fun projectList(){
        Kalle.get(UrlConfig.getProjectList())
            .perform(object :SimpleCallback<ProjectListEntity>(){
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<ProjectListEntity, String>?) {
                    if (response?.isSucceed!!){
                        if (response.succeed()!!.data!=null){
                            dialogWalletList.add(ProjectListEntity.Data(-1,"全部项目"))
                            dialogWalletList.addAll(response.succeed()!!.data)
                            dialogWalletOn!!.setList(dialogWalletList)
                            dialogWalletOn!!.show()
                        }
                    }else{
                        EToast.showToast( response.failed()?:"请求服务发成错误！")
                    }
                }
            })
    }


    /**
     * Called on every resume. Each time App delivers cost data through this callback, a new
     * ProjectServiceChargeAndTaxesDialog is built and shown with that data.
     */
    private fun enterPriseCostList(){

        App.get().getEnterPriseCostList { it ->
            val dialog = ProjectServiceChargeAndTaxesDialog(getContext())
            dialog.setData(it)
            dialog.show()
        }
    }

    /**
     * Delivered on the main thread. Only events with isTx set repeat the App.getAuthTx call, with
     * 1 as the second argument where doCreateEvent passes 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkUserEevet(event: WalletAutnEvent) {
        if (event.isTx) {
            App.get().getAuthTx(2, 1, this)
        }

    }

    /**
     * Sends the row's id and tableType. A successful response with non-blank data is treated as a
     * web address and opened in EQBWebViewActivity under the extra "weburl". Blank data shows a
     * toast, and an unsuccessful response shows nothing.
     */
    fun Lv8confirmSingle(bean: WalletListEntity.Data.ListEntity) {
        Kalle.get(com.seltalio.host.doctor_assistant.UrlConfig.doConfirm)
            .param("id", bean.id)
            .param("tableType", bean.tableType)
            .perform(object : SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>?) {

                    if (response!!.isSucceed) {


                        if (response.succeed()?.data?.isNotBlank() == true) {
                            ELog.d("Lv8confirmSingle" + (response.succeed()?.data), TAG)

                            startActivity(
                                Intent(
                                    this@WalletActivity,
                                    EQBWebViewActivity::class.java
                                ).putExtra("weburl", response.succeed()?.data)
                            )
                        } else {
                            EToast.showToast("返回链接为空")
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
}
