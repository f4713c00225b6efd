/*
 * Shows the wallet header card with a back button, the balance and buttons for withdrawal and
 * payment settings, forwarding each action to WalletZongAdapterInter. The card appears only once
 * zong is set to zero or more. The click handlers read isOpenPayPassWay, isExistsPayPassword and
 * bankName at click time, so updating these fields affects later clicks without a rebind.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.alert.EToast
import com.evribex.app.adapter.SmartRecyclerHolder

class WalletZongAdapter(
        context: Context,
        inter: WalletZongAdapterInter
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context? = context
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var inter: WalletZongAdapterInter? = inter
    /**
     * -1 keeps the card hidden; any value of 0 or more makes getItemCount return 1.
     */
    var zong: Long = -1;
    /**
     * Only the string "1" counts as an existing password when passed to onSetPassword.
     */
    var isExistsPayPassword: String = "0";
    var bankName: String = "";
    var isOpenPayPassWay: Int = 0;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_wallet_zong, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return if (zong >= 0) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }


    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            inter!!.onfinsh()
        }
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.toolbar_title).text = "我的钱包"
        holder.rootView!!.findViewById<TextView>(R.id.tv_sum).text =
            FinalKit.getNoMoreThanTwoDigits(zong).toString()
        holder.rootView!!.findViewById<TextView>(R.id.tv_tixian).setOnClickListener {

            // With no channel opened (0), a toast is shown and onWithdrawal is not called; any
            // nonzero value lets the withdrawal through.
            if (isOpenPayPassWay == 0) {
                EToast.showToast("请先开通通道")
                return@setOnClickListener
            }
            inter!!.onWithdrawal()
        }
        holder.rootView!!.findViewById<TextView>(R.id.tv_psw_btn).text ="支付设置"
        holder.rootView!!.findViewById<TextView>(R.id.tv_psw_btn).setOnClickListener {
            inter!!.onSetPassword(isExistsPayPassword == "1", bankName)
        }
    }

}
