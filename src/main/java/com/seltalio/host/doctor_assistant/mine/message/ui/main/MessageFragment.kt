/*
 * Shows a paged, pull-to-refresh list of push messages of one type, fetched 20 per page, with a
 * header adapter, an item adapter and a NullViewAdapter stacked in one RecyclerView through a
 * DelegateAdapter. initView must run before any load, because initData and every request callback
 * reach my_view and the adapters through lateinit and !!; doCreateEvent runs it, and doResumeEvent
 * then reloads page 1 on each resume. itemDataList is shared by the header and item adapters and
 * copied into nullList after each successful load. Row taps either mark a message read or route by
 * linkType, and every load also refreshes the unread count, which is published through the
 * activity-scoped MessageViewModel.
 */
package com.seltalio.host.doctor_assistant.mine.message.ui.main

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
import com.seltalio.host.doctor_assistant.dialog.RxDialogTitleMessageClear
import com.seltalio.host.doctor_assistant.listener.UserLastLoginDeviceCallback
import com.seltalio.host.doctor_assistant.mine.message.ui.action.MessageAction
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel
import com.seltalio.host.doctor_assistant.projectx.SearchActivity
import com.seltalio.host.doctor_assistant.projectx.agreement.ROFAgreementActivity
import com.seltalio.host.doctor_assistant.viewModel.MessageHeadAdapter
import com.seltalio.host.doctor_assistant.viewModel.MessageItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedList

/***
 * 消息提示列表主页面
 */
class MessageFragment : BaseFragment(), MessageAction, OnRefreshLoadMoreListener {


    /**
     * Root view captured in doCreateEvent; every findViewById here goes through it, so it has to
     * be set before initView runs or any request callback fires.
     */
    lateinit var my_view: View

    //消息类型
    private val msgType: Int get() = arguments?.getInt("msgType", 1) ?: 1


    private var layoutManager: VirtualLayoutManager? = null


    /**
     * Scoped to the activity rather than the fragment, so every fragment under the same activity
     * shares one instance and its unread counts.
     */
    lateinit var viewModel: MessageViewModel

    /***
     * 消息header adapter
     */
    var messageHeadAdapter: MessageHeadAdapter? = null

    /***
     * 消息item adapter
     */
    var messageItemAdapter: MessageItemAdapter? = null
    var nullAdapter: NullViewAdapter? = null

    /**
     * The DelegateAdapter lays these out in insertion order: header first, then items, then the
     * NullViewAdapter.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private var delegateAdapter: DelegateAdapter? = null

    /**
     * Passed by reference to both the head and item adapters, so rows change only by mutating this
     * list and then notifying those adapters.
     */
    val itemDataList: MutableList<MessageWarnModel.Data> = ArrayList()

    /**
     * Rebuilt as a full copy of itemDataList after every successful load, so it is empty exactly
     * when the message list is empty; it is the data given to the NullViewAdapter.
     */
    val nullList: MutableList<Any> = ArrayList()


    /**
     * One-based page index sent to the server; it is moved before each request and moved back when
     * the request fails, throws, or a load-more page comes back empty.
     */
    var pageNo: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.component_smart_listview
    }


    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(MessageViewModel::class.java)

        // Has to be set before initView, which reads my_view at once.
        my_view = requireView()
        initView()

    }


    override fun doResumeEvent() {
        super.doResumeEvent()
        // Runs on every resume, so coming back to this screen drops any pages loaded beyond the
        // first and resets pageNo to 1.
        initData(true)
    }

    /**
     * Empty here, so the linkType 2 branch in OnItemGotoClick goes straight on to
     * App.get().gotoTask().
     */
    override fun gotoBack() {

    }

    //初始化页面视图
    fun initView() {
        my_view.findViewById<SmartRefreshLayout>(R.id.smart_view)
            .setOnRefreshLoadMoreListener(this)
        my_view.findViewById<SmartRefreshLayout>(R.id.smart_view)
            .setEnableRefresh(true)//启用下拉刷新
        my_view.findViewById<SmartRefreshLayout>(R.id.smart_view)
            .setEnableLoadMore(true)//启用上拉加载

        layoutManager = VirtualLayoutManager(requireActivity())
        my_view.findViewById<RecyclerView>(R.id.rlv_view).layoutManager = layoutManager
        // Built on the VirtualLayoutManager that the RecyclerView now uses; both have to be the
        // same instance for the delegate layouts to work.
        delegateAdapter = DelegateAdapter(layoutManager!!)
        my_view.findViewById<RecyclerView>(R.id.rlv_view).adapter = delegateAdapter


        //设置通知类型选中
        messageHeadAdapter = MessageHeadAdapter(requireActivity(), itemDataList, this)
        adapters.add(messageHeadAdapter!!)

        //设置数据格式
        messageItemAdapter = MessageItemAdapter(requireActivity(), itemDataList, this)
        adapters.add(messageItemAdapter!!)

        //设置数据格式
        nullAdapter = NullViewAdapter(requireActivity(), "暂无消息～", this.nullList)
        adapters.add(nullAdapter!!)

        //使 组合适配器生效
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()


    }


    //初始化item Data
    fun initData(refresh: Boolean) {
        // The unread count is requested on every load, refresh or load-more, at the same time as
        // the page request.
        getNewCount()


        // Kept so that the failure and exception paths can put pageNo back where it was.
        val previousPage = pageNo
        // Example: with pageNo at 3, a refresh requests page 1, while a load-more requests page 4
        // and, if page 4 is empty, drops back to 3.
        if (refresh) {
            pageNo = 1
        } else {
            pageNo++
        }

        Kalle.get(UrlConfig.queryPushMessagePageList)
            .param("pageNo", pageNo)
            .param("pageSize", 20)
            .param("msgType", msgType)
            .perform(object : SimpleCallback<MessageWarnModel>() {

                override fun onResponse(response: SimpleResponse<MessageWarnModel, String>?) {
                    // On a successful page the branches below cover every empty/non-empty and
                    // refresh/load-more case; a failed request puts pageNo back where it was, so
                    // the same page is asked for next time.
                    if (response!!.isSucceed) {
                        //判断刷新
                        if (response.succeed().data.isEmpty() && refresh) {
                            // Refresh with no data: everything is cleared, so both the item list
                            // and nullList end up empty.
                            itemDataList.clear()
                            messageItemAdapter!!.notifyDataSetChanged()
                            messageHeadAdapter!!.notifyDataSetChanged()
                            nullList.clear()
                            nullList.addAll(itemDataList)
                            nullAdapter!!.notifyDataSetChanged()
                            return
                        } else if (response.succeed().data.isEmpty() && !refresh) {
                            // Empty load-more page: undoing the increment makes the next pull-up
                            // ask for the same page again.
                            pageNo--
                            return
                        } else if (!response.succeed().data.isEmpty() && refresh) {
                            itemDataList.clear()
                            // Refresh replaces the whole list with page 1.
                            itemDataList.addAll(response.succeed().data)
                            messageItemAdapter!!.notifyDataSetChanged()
                            messageHeadAdapter!!.notifyDataSetChanged()

                            nullList.clear()
                            nullList.addAll(itemDataList)
                            nullAdapter!!.notifyDataSetChanged()
                            return
                        } else if (!response.succeed().data.isEmpty() && !refresh) {
                            // Load-more appends the new page after the rows already shown.
                            itemDataList.addAll(response.succeed().data)
                            messageItemAdapter!!.notifyDataSetChanged()
                            messageHeadAdapter!!.notifyDataSetChanged()

                            // nullList is rebuilt from the whole list, not only from the newly
                            // loaded page.
                            nullList.clear()
                            nullList.addAll(itemDataList)
                            nullAdapter!!.notifyDataSetChanged()
                            return
                        }
                    } else {
                        pageNo = previousPage
                    }

                }

                // Network or parsing exceptions land here instead of in onResponse, so the page
                // rollback is repeated on this path.
                override fun onException(e: Exception?) {
                    super.onException(e)
                    pageNo = previousPage
                }

                // Runs after either outcome, so the refresh or load-more indicator stops whether
                // or not the request succeeded; the refresh flag chooses which one to finish.
                override fun onEnd() {
                    super.onEnd()
                    if (refresh) {
                        my_view.findViewById<SmartRefreshLayout>(R.id.smart_view).finishRefresh()

                    } else {
                        my_view.findViewById<SmartRefreshLayout>(R.id.smart_view).finishLoadMore()

                    }

                }
            })
    }

    //全部清空已读
    override fun OnClear() {

        // The lambda given to the dialog calls the no-argument pushMessagePeopleUpdate, which
        // sends only msgType and reloads page 1 when it responds.
        val dialog = RxDialogTitleMessageClear(context, {
            pushMessagePeopleUpdate()

        })

        dialog.setTitle("消息提示")
        dialog.setContent("确定清空全部消息提醒")
        dialog.setLeftContent("取消")
        dialog.setRitContent("确定")
        dialog.show()
    }

    override fun delMessage() {

        // The lambda given to the dialog calls delMessageFun, which sends only msgType and reloads
        // page 1 when it responds.
        val dialog = RxDialogTitleMessageClear(context, {
            delMessageFun()

        })

        dialog.setTitle("消息提示")
        dialog.setContent("是否确认删除全部\n的消息内容？")
        dialog.setLeftContent("取消")
        dialog.setRitContent("确定")
        dialog.show()
    }

    //消息跳转 业务逻辑处理
    override fun OnItemGotoClick(bean: MessageWarnModel.Data, position: Int) {

        // Example: taps at 0 ms and 800 ms open one screen; a tap at 1200 ms goes through because
        // only accepted taps move lastClickTime.
        val now = Calendar.getInstance().timeInMillis
        if ((now - lastClickTime) < 1000) {//如果当前时间间隔上次点击小于 1000ms 不重复点击
            return
        } else {
            lastClickTime = now
        }

        // A null linkType shows a toast and stops; type 1 and any value not listed below match a
        // branch with no action, or no branch at all.
        if (bean.linkType == null) {
            EToast.showToast("数据错误：linkType为null")
            return
        } else {
            //判断类型跳转
            when (bean.linkType) {
                1 -> {

                }
                //进入任务
                2 -> {
                    gotoBack()
                    App.get().gotoTask()
                }

                //用户身份验证
                3 -> {
                    App.get().userRz()
                }

                //进入资料采集
                4 -> {
                    App.get().zbKh()
                }

                //进入 url
                5 -> {
                    // A null title or link is passed as an empty string.
                    App.get().gotoUrl(bean.title ?: "", bean.linkUrl ?: "")
                }

                //跳转到钱包
                6 -> {
                    App.get().gotoWallet()
                }

                //跳转到任务列表
                7 -> {
                    App.get().gotoTaskList(bean.projectId, bean.projectType, bean.title)
                }

                //根据项目id进入搜索页面
                8 -> {
                    requireContext().startActivity(
                        Intent(requireContext(), SearchActivity::class.java).putExtra(
                            "projectIdStr",
                            bean.projectId.toString()
                        )
                    )
                }
                //进入身份确认协议
                11 -> {
                    // The agreement screen opens only after the goVal request succeeds; an
                    // unsuccessful response opens nothing.
                    Kalle.get(UrlConfig.goVal)
                        .param("projectId", bean.projectId!!)
                        .perform(object :
                            SimpleCallback<BaseModel>() {
                            override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                                if (response!!.isSucceed) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            ROFAgreementActivity::class.java
                                        ).putExtra("projectId", bean.projectId.toString())
                                    )
                                }
                            }
                        })
                }
            }

        }


    }

    /**
     * The message and position are ignored; every row opens the same customer-service screen.
     */
    override fun OnItemGotoIM(bean: MessageWarnModel.Data, position: Int) {
        App.get().gotoKefu(requireActivity())


    }

    /**
     * Only a message that has an id and isRead 0 triggers the mark-read request; read messages and
     * rows without an id do nothing.
     */
    override fun OnItemGoto(bean: MessageWarnModel.Data, position: Int) {
        if (bean.pushMessageId == null) {
            return
        }

        when (bean.isRead) {
            // 0未读 1已读
            0 -> {
                pushMessagePeopleUpdate(bean, position)
            }
        }

    }

    //设置消息提出为已读
    fun pushMessagePeopleUpdate(bean: MessageWarnModel.Data, position: Int) {
        // OnItemGoto already returns on a null id, so the -1 fallback is never sent from that
        // path.
        Kalle.get(UrlConfig.pushMessagePeopleUpdate)
            .param("pushMessageId", bean.pushMessageId ?: -1)
            .param("msgType", msgType)
            .perform(object : SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                    // The unread count is refreshed whatever the result of the request.
                    getNewCount()
                    // Replaces the row with a copy that has isRead = 1 rather than reloading the
                    // page, once the server has marked it and while position still holds the item.
                    if (response!!.isSucceed && itemDataList.getOrNull(position) == bean) {
                        this@MessageFragment.itemDataList.set(position, bean.copy(isRead = 1))
                    }
                    messageItemAdapter!!.notifyDataSetChanged()
                }
            })

    }

    /**
     * Without a pushMessageId the request carries only msgType; page 1 is reloaded whatever the
     * response.
     */
    fun pushMessagePeopleUpdate() {
        Kalle.get(UrlConfig.pushMessagePeopleUpdate)
            .param("msgType", msgType)
            .perform(object : SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                    initData(true)
                }
            })

    }

    /**
     * Page 1 is reloaded whatever the response, so the list shows the server's state after the
     * delete.
     */
    fun delMessageFun() {
        Kalle.get(UrlConfig.delMessage)
            .param("msgType", msgType)
            .perform(object : SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                    initData(true)
                }
            })

    }

    /**
     * Pull-up from SmartRefreshLayout loads the next page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        initData(false)
    }

    /**
     * Pull-down starts again from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData(true)
    }


    companion object {
        @JvmStatic
        fun newInstance(msgType: Int): MessageFragment {
            val fragment = MessageFragment()
            // msgType goes into the arguments, so a fragment the system recreates keeps its type.
            fragment.arguments = Bundle().apply { putInt("msgType", msgType) }
            return fragment
        }
    }


    /**
     * Time in ms of the last accepted item tap; starting at 0 means the first tap always passes
     * the 1000 ms check.
     */
    private var lastClickTime: Long = 0

    //获取对应类型的最新未读消息
    fun getNewCount() {
        App.get().queryPushMessageCount(true, object : UserLastLoginDeviceCallback {
            override fun queryPushMessageCount(count: String, countInt: Int) {
                super.queryPushMessageCount(count, countInt)
                // The flag follows the length of the count string, not its value: an empty string
                // gives false, while "0" gives true.
                messageHeadAdapter!!.select = count.length > 0
                messageHeadAdapter!!.notifyDataSetChanged()
                //通知缓存新消息
                when {
                    // Only types 1 and 2 publish a count; for any other msgType the view model is
                    // left unchanged.
                    msgType == 1 -> {
                        viewModel.osUnreadCount.value = countInt
                    }
                    msgType == 2 -> {
                        viewModel.otherUnreadCount.value = countInt
                    }
                }


            }
        }, msgType.toString())
    }
}
