/*
 * Shows the user's payment channels in a RecyclerView built from two vlayout adapters:
 * BankinfoTitleAdapter for the channel list, followed by BankinfoMessageAdapter. doCreateEvent
 * wires the layout manager and adapters once. doStartEvent reloads the channels on every start,
 * replacing the title adapter's list and code. Taps in the list come back through the
 * BankinfoTitleAdapterCallback methods, which open TongdaoDialog, ChangeBankActivity or
 * MessageActivity with the tapped channel's payPassagewayCode.
 */
package com.seltalio.plugin.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.dialog.TongdaoDialog
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity
import com.seltalio.plugin.wallet.entity.MessageEntity
import com.seltalio.plugin.wallet.view.adapter.BankinfoMessageAdapter
import com.seltalio.plugin.wallet.view.adapter.BankinfoTitleAdapter
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.LinkedList

class BankInfoActivity(
) : EaseActivity(), BankinfoTitleAdapter.BankinfoTitleAdapterCallback {

    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var itemAdapter: BankinfoTitleAdapter? = null
    private var messageAdapter: BankinfoMessageAdapter? = null
    private var adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
    /**
     * Replaced by a new list on each successful load and handed to itemAdapter, so afterwards the
     * field and the adapter hold the same list.
     */
    private var itemList: MutableList<AccountSysGetUserPassWaysEntity.Data.Bank> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_xrk_bank_info


    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        findViewById<TextView>(R.id.tv_title).text = "项目收款通道"
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            onBackPressed()
        }

        // The RecyclerView gets this VirtualLayoutManager, and the DelegateAdapter is built on
        // that same manager.
        layoutManager = VirtualLayoutManager(getContext()!!)
        findViewById<RecyclerView>(R.id.rlv_view).layoutManager = layoutManager!!
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.rlv_view).adapter = delegateAdapter

        // Starts with the still-empty itemList and an empty code; initData fills both once the
        // request succeeds.
        itemAdapter = BankinfoTitleAdapter(this, itemList, "", this)
        adapters.add(itemAdapter!!)

        messageAdapter = BankinfoMessageAdapter(this)
        // Order in adapters is display order: the channel list comes first and the message block
        // after it.
        adapters.add(messageAdapter!!)


        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()


    }

    override fun doStartEvent() {
        super.doStartEvent()
        initData()

    }

    private fun initData() {
        Kalle.post(UrlConfig.getAccountSysGetUserPassWays())
            .perform(object : SimpleCallback<AccountSysGetUserPassWaysEntity>() {
                override fun onResponse(response: SimpleResponse<AccountSysGetUserPassWaysEntity, String>?) {
                    // Only a successful response updates the list; otherwise the previous list
                    // stays on screen.
                    if (response!!.isSucceed) {
                        itemList = mutableListOf()
                        itemList.addAll(response.succeed().data!!.bank!!)
                        itemAdapter!!.list = itemList
                        // A missing payPassagewayCode becomes an empty string, the same as the
                        // initial value.
                        itemAdapter!!.code = response.succeed().data?.payPassagewayCode ?: ""
                        itemAdapter!!.notifyDataSetChanged()
                    }
                }
            })
    }


    /**
     * Opens TongdaoDialog as an activity. It gets a confirmation message built around the channel
     * name and passes the channel's code as "code".
     */
    override fun openWallet(bean: AccountSysGetUserPassWaysEntity.Data.Bank?) {
        val intent = Intent(this, TongdaoDialog::class.java).apply {
            putExtra("message", "是否确认开通" + bean!!.payPassagewayName + "收款通道")
            putExtra("code", bean.payPassagewayCode)
        }
        startActivity(intent)
    }

    /**
     * Failure uses openStatus 3 with the server's failReason, or the fallback text when that is
     * null. openWalletIng below uses openStatus 1 with fixed text.
     */
    override fun openWalletFailure(bean: AccountSysGetUserPassWaysEntity.Data.Bank?) {
        showTongdaoMessage(
            getContext(),
            bean?.failReason ?: "渠道开通失败",
            3,
            bean?.payPassagewayCode ?: ""
        )
    }

    override fun openWalletIng(bean: AccountSysGetUserPassWaysEntity.Data.Bank?) {
        showTongdaoMessage(getContext(), "渠道开通中", 1, bean?.payPassagewayCode ?: "")
    }

    /**
     * Passes the tapped channel's code as tdCode, or an empty string when bean or its code is
     * null.
     */
    override fun updataBank(bean: AccountSysGetUserPassWaysEntity.Data.Bank?) {
        startActivity(
            Intent(
                getContext(),
                ChangeBankActivity::class.java
            )
                .putExtra(
                    "tdCode",
                    bean?.payPassagewayCode ?: ""
                )
        )
    }

    /**
     * Builds the same MessageEntity JSON and WALLET type that BankActivity sends after opening. If
     * building the entity or starting the activity throws, the message is shown as a toast
     * instead.
     */
    private fun showTongdaoMessage(
        context: Context,
        message: String,
        openStatus: Int,
        tdCode: String
    ) {
        try {
            val bean = MessageEntity()
            bean.openStatus = openStatus
            bean.bfOpenReason = message
            bean.tongdaoCode = tdCode
            val intent = Intent(context, MessageActivity::class.java)
            intent.putExtra("bean", bean.toJson())
            intent.putExtra("type", MessageEnum.WALLET.name)
            context.startActivity(intent)
        } catch (e: Exception) {
            EToast.showToast(message)
        }
    }
}
