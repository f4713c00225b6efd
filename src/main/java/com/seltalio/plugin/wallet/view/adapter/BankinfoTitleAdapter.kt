/*
 * Renders one row per bank entry in a vlayout DelegateAdapter, stacked by LinearLayoutHelper. Each
 * bind sets the row's visibility and text from the entry's isEnable, isPayOpen and
 * payPassagewayCode. It also attaches click listeners that capture that entry. Most clicks go to
 * the BankinfoTitleAdapterCallback passed in, but the info area opens a Flutter route directly.
 */
package com.seltalio.plugin.wallet.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.flutter.FlutterUI
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class BankinfoTitleAdapter(val context: Context,var list: MutableList<AccountSysGetUserPassWaysEntity.Data.Bank>, var code: String, var callback: BankinfoTitleAdapterCallback) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_bank_info_title, parent, false))
    }

    /**
     * An empty list yields no rows, and the same check guards onBindViewHolder.
     */
    override fun getItemCount() = if (list.isNullOrEmpty()) 0 else list.size

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        if (list.isNullOrEmpty()){
            return
        }
        val bean = list[position]

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = bean?.payPassagewayName + "收款通道"

        // Both branches set both views, so a holder recycled from another entry never keeps the
        // old visibility.
        if (bean!!.isEnable) {
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_btoom).visibility = View.VISIBLE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_unll_able).visibility = View.GONE
        } else {
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_btoom).visibility = View.GONE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_unll_able).visibility = View.VISIBLE
        }
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_btoom).text = bean!!.status

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_btoom).isSelected = bean.statusisAble()



        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_btoom).setOnClickListener {
            // A null open status maps to -1. Like 2 or any other unlisted value, it matches no
            // branch, so the click does nothing. The values 0, 1 and 3 each forward the entry to a
            // different callback method.
            when(bean.payPassagewayOpenStatus?:-1){
                0->{
                    callback.openWallet(bean)
                }
                1->{
                    callback.openWalletIng(bean)
                }
                3->{
                    callback.openWalletFailure(bean)
                }
            }
        }

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_bank_btoom).setOnClickListener {
            // A disabled entry shows a toast and stops here, so this listener passes only enabled
            // entries to updataBank.
            if(!bean.isEnable){
                EToast.showToast("银行升级中，暂停使用")
                return@setOnClickListener
            }
            callback.updataBank(bean)
        }


        holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_up_info).setOnClickListener {

            if(!bean.isEnable){
                EToast.showToast("银行升级中，暂停使用")
                return@setOnClickListener
            }

            // 完善信息
            FlutterUI.instance.open("FN_BANK_UserInfoView")

        }

        // isPayOpen shows both the info area and the bank view and fills the bank title, using an
        // empty string when bankName is null.
        if (bean.isPayOpen) {
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_up_info).visibility = View.VISIBLE
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.cly_view).visibility = View.VISIBLE

            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_bank_title).text = bean.bankName ?: ""

        } else {
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_up_info).visibility = View.GONE
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.cly_view).visibility = View.GONE
        }



        // This must come after the isPayOpen block. For the FY code it hides the info area again
        // even when isPayOpen showed it, while cly_view keeps its state.
        if (bean!!.payPassagewayCode == AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.FY.value) {
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_up_info).visibility = View.GONE
        }




    }






    /**
     * Implemented by the adapter's owner, and each method receives the clicked entry.
     * payPassagewayOpenStatus picks among the first three, and the bank button triggers
     * updataBank.
     */
    interface BankinfoTitleAdapterCallback {
        fun openWalletFailure(bean: AccountSysGetUserPassWaysEntity.Data.Bank?)
        fun openWalletIng(bean: AccountSysGetUserPassWaysEntity.Data.Bank?)
        fun openWallet(bean: AccountSysGetUserPassWaysEntity.Data.Bank?)
        fun updataBank(bean: AccountSysGetUserPassWaysEntity.Data.Bank?)

    }
}
