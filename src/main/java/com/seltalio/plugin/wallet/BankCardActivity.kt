/*
 * Shows the user's bank card screen as one vertical list built from stacked vlayout sub-adapters:
 * an app bar, a card row whose title is the bank name from the wallet data, and a row that leads
 * to the change-card screen. initView builds this adapter chain once, at creation. Each start
 * reloads the wallet data and redraws the card row. Tapping the change row comes back through the
 * Item2AdapterInter callback and opens ChangeXrkWalletBankActivity.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.plugin.wallet.component.BankCardAdapter
import com.seltalio.plugin.wallet.component.Item2Adapter
import com.seltalio.plugin.wallet.component.Item2AdapterInter
import com.seltalio.plugin.wallet.dialog.RxDialogChooseBank

import java.util.LinkedList

class BankCardActivity : EaseActivity(), Item2AdapterInter {


    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Collects the sub-adapters so they can be handed to delegateAdapter in a single setAdapters
     * call; it is only filled inside initView.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = LinkedList()
    private var bankCardadapter: BankCardAdapter? = null
    private var item2Adapter: Item2Adapter? = null
    private var adapterAppber: AppBarAdapter? = null
    var openStatus: String = "3"

    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
    }

    override fun doStartEvent() {
        super.doStartEvent()
        // Runs on every start, so coming back from the change-card screen shows the current bank
        // name. It needs initView to have run already, because bankCardadapter is dereferenced
        // with !!. A null result or a null bank name blanks the title instead of keeping the old
        // one.
        App.get().getWalletData(true) {
            bankCardadapter!!.title = it?.bankName ?: ""
            bankCardadapter!!.notifyDataSetChanged()
        }
    }

    fun initView() {
        // Display order of the rows follows the order adapters are added below: app bar first,
        // then the card row, then the change-card row.
        //VirtualLayoutManager.sDebuggable
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.root_view).setLayoutManager(layoutManager)
        // The DelegateAdapter is built on the same VirtualLayoutManager that was set on the
        // RecyclerView, so the layout and the sub-adapters share one layout manager.
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.root_view).setAdapter(delegateAdapter)

        adapterAppber = AppBarAdapter(this, "我的银行卡")
        adapters!!.add(adapterAppber!!)
        bankCardadapter = BankCardAdapter(this, object : BankCardAdapter.BankCardAdapterOncliclk {
            override fun Onclick() {
            }

        })
        adapters!!.add(bankCardadapter!!)
        // The activity is passed in here, and it implements Item2AdapterInter.
        item2Adapter = Item2Adapter(this, this, "")
        item2Adapter!!.title = "更换银行卡"
        adapters!!.add(item2Adapter!!)
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    /**
     * No result is expected back; the new bank name appears through the refresh in doStartEvent
     * when this screen starts again.
     */
    override fun onWalletSelect() {
        startActivity(Intent(context, ChangeXrkWalletBankActivity::class.java))
    }

    private fun sexSelect() {
        val selectDialog = RxDialogChooseBank(this,
            RxDialogChooseBank.LayoutType.TITLE,
            object : RxDialogChooseBank.RxDialogChooseInter {
                override fun onSelect(value: RxDialogChooseBank.ValueType) {

                }

            })
        selectDialog.show()
    }

}
