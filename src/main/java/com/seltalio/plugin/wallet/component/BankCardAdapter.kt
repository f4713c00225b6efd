/*
 * Shows one bank card row in a vlayout list: the title, a masked card number and a card icon
 * loaded with Glide. The adapter reports one item with a linear layout helper, so it forms a
 * single section of a DelegateAdapter. Each bind reads the constructor fields again.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.UrlConfig
import com.evribex.app.adapter.SmartRecyclerHolder

class BankCardAdapter(var context: Context?, var title: String?, var bankNumber: String?) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var btn: String = "开通钱包时的认证银行卡，可用于支付通道的开通"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var view: View =
            LayoutInflater.from(context).inflate(R.layout.component_bank_card, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        var view = holder.rootView!!
        view.findViewById<TextView>(R.id.tv_title).text = title

        var bAndSx = bankNumber?:""

        // 只显示卡号后四位，不足四位时原样显示
        try {
            // For "6222021234567890" (16 chars) this takes chars 12 to 16, "7890". A null number
            // becomes "", substring(-4, 0) throws, and the catch leaves the text empty.
            var sx = bAndSx.substring(bAndSx.length - 4, bAndSx.length)
            bAndSx = "****\t\t****\t\t****\t\t$sx"
        } catch (e: Exception) {
        }

        view.findViewById<TextView>(R.id.tv_sum).text = bAndSx

        // The icon URL is built by UrlConfig from a fixed file name, and Glide ties the load to
        // this view.
        Glide.with(view)
            .load(UrlConfig.getResIcon("yl_icon.png")).into(view.findViewById<ImageView>(R.id.iv_card_icon))
    }
}
