/*
 * Shows a help page with one fixed question and answer about changing the bound phone number, laid
 * out by a vlayout DelegateAdapter under an app bar titled "帮助". initView must run in
 * doCreateEvent before doStartEvent, which rebuilds listData in place and refreshes itemAdapter.
 * When HelpItemAdapter calls upDataPhone through its callback, the screen opens
 * ReplacePhoneActivity and closes itself.
 */
package com.seltalio.host.doctor_assistant.login

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.help.HelpItemEntity
import com.seltalio.host.doctor_assistant.user.account.ReplacePhoneActivity
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.host.doctor_assistant.viewModel.help.HelpItemAdapter
import kotlinx.android.synthetic.main.component_recycler_view.*

import java.util.LinkedList

class HelpListActivity : EaseActivity(), HelpItemAdapter.HelpItemAdapterCallback {
    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var appbarAdapter: AppBarAdapter? = null
    /**
     * Order matters: the app bar is added first, so it sits above the help items.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = LinkedList()
    private var itemAdapter: HelpItemAdapter? = null
    /**
     * HelpItemAdapter gets this same list, so changes made here show up after
     * notifyDataSetChanged.
     */
    private var listData = mutableListOf<HelpItemEntity>()
    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
    }

    override fun doStartEvent() {
        super.doStartEvent()
        // Clearing first stops the question and answer from being added again each time the screen
        // restarts.
        listData.clear()
        var list = mutableListOf<String>()
        list.add("绑定的手机号不能正常使用(如原手机已注销 无法正常接收短信)，如何换绑新手机号？")
        listData.add(HelpItemEntity("Q:", list))
        list = mutableListOf()
        // The answer is held as three separate strings, with the middle one being the phrase about
        // changing the phone number.
        list.add("您可点击")
        list.add("换绑新手机号")
        list.add("，身份认证后您按照页面提示换绑新手机号。")
        listData.add(HelpItemEntity("A:", list))
        // itemAdapter is only set in initView, so this line relies on doCreateEvent having run
        // first.
        itemAdapter!!.notifyDataSetChanged()
    }

    fun initView() {
        //VirtualLayoutManager.sDebuggable
        layoutManager = VirtualLayoutManager(context!!)
        root_view.layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager!!)
        root_view.adapter = delegateAdapter

        appbarAdapter = AppBarAdapter(this, "帮助")
        adapters!!.add(appbarAdapter!!)

        itemAdapter = HelpItemAdapter(this, listData)
        adapters!!.add(itemAdapter!!)
        itemAdapter!!.callback = this

        // Both child adapters are handed over together, in list order.
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    override fun upDataPhone() {
        startActivity(Intent(this, ReplacePhoneActivity::class.java))
        // Closes the help page, so Back from ReplacePhoneActivity skips it.
        finish()
    }
}
