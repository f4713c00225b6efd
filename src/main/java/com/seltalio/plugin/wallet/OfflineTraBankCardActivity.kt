/*
 * Shows the bank card used for offline collection as a vlayout stack of an app bar, a card, a
 * change-card row and a note, all built once by initView. initData then fills only the card
 * adapter from a Kalle GET. initData writes bankCardadapter, so initView must have run first or
 * the lateinit access throws. Taps on the change-card row travel through the Item0AdapterInter
 * callback to onWalletSelect, which opens ChangeOfflineBankActivity.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.plugin.wallet.component.BankCardAdapter
import com.seltalio.plugin.wallet.component.Item0Adapter
import com.seltalio.plugin.wallet.component.Item2AdapterInter
import com.seltalio.plugin.wallet.component.Text0Adapter
import com.seltalio.plugin.wallet.component.bean.Item0AdapterInter
import com.seltalio.plugin.wallet.component.bean.Item0Data
import com.seltalio.plugin.wallet.offline.ChangeOfflineBankActivity
import com.seltalio.plugin.wallet.offline.entity.OffLineBankInfoEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.LinkedList

class OfflineTraBankCardActivity : EaseActivity(), Item2AdapterInter {

    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * DelegateAdapter lays out its sub-adapters in list order, so the order of the add calls in
     * initView is the on-screen order from top to bottom.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

    private lateinit var adapterAppber:  AppBarAdapter
    private lateinit var bankCardadapter:  BankCardAdapter
    private lateinit var item0Adapter: Item0Adapter
    private lateinit var txtAdapter: Text0Adapter

    var openStatus: String = "3"

    override fun getLayoutId(): Int {
        return R.layout.component_recycler_view
    }


    /**
     * Builds the adapters here so that every lateinit field is set before initData touches
     * bankCardadapter.
     */
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        initView()
    }

    /**
     * Requests the card on every start event rather than once, so the data is fetched again each
     * time this event fires, for example after coming back from the change screen.
     */
    override fun doStartEvent() {
        super.doStartEvent()

        initData()
    }

    fun initView() {
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        //构造函数里加一个VirtualLayoutManager
        delegateAdapter = DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        adapterAppber = AppBarAdapter(this, "我的银行卡")
        adapters.add(adapterAppber)

        // Starts with an empty title and number, which stay shown until a successful response
        // replaces them.
        bankCardadapter = BankCardAdapter(this, "", "")
        adapters.add(bankCardadapter)

        val align = mutableListOf<Item0Data>()
        // Bridges the row's selection callback to onWalletSelect, so the row adapter never needs a
        // reference to this activity's override.
        val inter = object : Item0AdapterInter {
            override fun onViewSelect() {
                onWalletSelect()
            }
        }

        align.add(Item0Data("更换银行卡", inter))
        item0Adapter = Item0Adapter(this, align)
        adapters.add(item0Adapter)

        val txt = mutableListOf<String>("此卡号仅用于线下收款，线上收款请在钱包内查看")
        txtAdapter = Text0Adapter(this, txt)
        adapters.add(txtAdapter)

        // Sets the adapters first so that the notify call below redraws the whole stack.
        delegateAdapter.setAdapters(adapters)

        delegateAdapter.notifyDataSetChanged()
    }

    // 更换银行卡
    override fun onWalletSelect() {
        startActivity(Intent(context, ChangeOfflineBankActivity::class.java))
    }


    /**
     * 获取线下收款的银行卡信息
     */
    fun initData() {

        Kalle.get(UrlConfig.getGetBankInfo()).perform(
            object : SimpleCallback<OffLineBankInfoEntity>() {
                override fun onResponse(response: SimpleResponse<OffLineBankInfoEntity, String>?) {

                    // A null or failed response leaves the previous values in place. A success
                    // whose data is null sets both fields to null.
                    if (response != null && response.isSucceed) {
                        bankCardadapter.title = response.succeed().data?.bankName
                        bankCardadapter.bankNumber = response.succeed().data?.bankCardNumber
                        bankCardadapter.notifyDataSetChanged()
                    }
                }
            }
        )
    }


}
