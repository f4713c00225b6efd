/*
 * Shows a menu screen with an app bar and a two-row list whose rows lead into the pay-password
 * flows. Selecting the first row opens ChangerForgetPassWordActivity in TYPE_CHECK_ID mode; the
 * second opens AuthenticationActivity. The activity keeps no state beyond its adapters and stays
 * in the back stack after either launch.
 */
package com.seltalio.plugin.wallet.password

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.plugin.wallet.component.Item1Adapter
import com.seltalio.plugin.wallet.component.bean.Item1AdapterInter
import com.seltalio.plugin.wallet.component.bean.Item1Data

import java.util.LinkedList

/**
 * 修改密码或忘记密码
 */
class PasswordChangAndForgetActivity : EaseActivity() {
    /**
     * Adapters are added in display order: app bar first, then the item list.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = LinkedList()
    private var adapterAppber: AppBarAdapter? = null
    private var adapterItem: Item1Adapter? = null
    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
    }

    fun initView() {
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager!!
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        adapterAppber = AppBarAdapter(this, "我的钱包")
        adapters!!.add(adapterAppber!!)

        // Each Item1Data pairs a label with two empty strings and a callback that Item1Adapter
        // invokes on selection. Rows appear in list order, change first, then forget.
        adapterItem = Item1Adapter(context!!,
                mutableListOf(Item1Data("修改支付密码", "", "", object : Item1AdapterInter {
                    override fun onViewSelect() {
                        changerPassword()
                    }

                })
                        , Item1Data("忘记支付密码", "", "", object : Item1AdapterInter {
                    override fun onViewSelect() {
                        forgetPassword()
                    }

                })))

        adapters!!.add(adapterItem!!)

        // Hands the assembled list to the DelegateAdapter; notifyDataSetChanged then draws both
        // sections.
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    /**
     * 修改支付密码
     */
    private fun changerPassword() {
        val intent = Intent(context!!, ChangerForgetPassWordActivity::class.java)
        // The mode extra tells the target which stage to begin with; its key and value are
        // constants of that class.
        intent.putExtra(ChangerForgetPassWordActivity.INTENT_KAY, ChangerForgetPassWordActivity.TYPE_CHECK_ID)
        startActivity(intent)
    }

    /**
     * 忘记支付密码
     */
    private fun forgetPassword() {

        // Starts with no extras, unlike the change path.
        startActivity(Intent(context!!, AuthenticationActivity::class.java))
    }
}
