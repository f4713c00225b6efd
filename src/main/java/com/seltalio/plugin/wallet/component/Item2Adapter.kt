/*
 * Shows one wallet row that switches between two sibling layouts: one for an open channel and one
 * for an unbound channel, chosen by the bound data's isOpenTD(). A click anywhere on the row goes
 * to the Item2AdapterInter callback and is then reported to Sensors analytics. Both layouts load
 * the same bank icon through Glide, each into its own ImageView, so the icon must be updated in
 * both branches.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.entity.WalletEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * The bean may be null. A null bean fails the isOpenTD() == true check, so it shows the unbound
 * layout rather than throwing.
 */
class Item2Adapter(
    var context: Context,
    var inter: Item2AdapterInter,
    var bean: WalletEntity.Data?
) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.adapter_wallet_jilu, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // rootView is asserted non-null, so a holder built without a root view throws here on
        // bind.
        var v = holder.rootView!!
        v.setOnClickListener {
            inter.onWalletSelect()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        // Each bind makes exactly one of v_open and v_unll_open visible and hides the other. A
        // recycled row therefore never shows both states at once.
        if (bean?.isOpenTD() == true) {
            v.findViewById<ConstraintLayout>(R.id.v_open).visibility = View.VISIBLE
            v.findViewById<ConstraintLayout>(R.id.v_unll_open).visibility = View.GONE

            v.findViewById<TextView>(R.id.tv_title).text = "\t项目收款通道"

            Glide.with(v).load(UrlConfig.getResIcon("bank_icon.png"))
                .into(v.findViewById<ImageView>(R.id.iv_left_icon))
        } else {
            v.findViewById<ConstraintLayout>(R.id.v_open).visibility = View.GONE
            v.findViewById<ConstraintLayout>(R.id.v_unll_open).visibility = View.VISIBLE

            v.findViewById<TextView>(R.id.tv_title_unll).text = "\t您还未绑定收款通道"
            // The span offsets below are character indices into this literal, so editing the text
            // means rechecking them.
            val value = SpannableString("绑定后将具备“收款功能”，项目服务收入将自动转入钱包余额中，你也可以提取至绑定账户")
            //设置字体颜色
            value.setSpan(
                ForegroundColorSpan(context.resources.getColor(com.zdtx.todo.widget.R.color.c141413)), 0,
                5,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The second span colors characters 6 to 11, since the end of 12 is exclusive.
            // Character 5 keeps the view's default color.
            value.setSpan(
                ForegroundColorSpan(context.resources.getColor(com.zdtx.todo.widget.R.color.cf4900c)),
                6,
                12,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            v.findViewById<TextView>(R.id.tv_message_unll).setText(value)
            Glide.with(v).load(UrlConfig.getResIcon("bank_icon.png"))
                .into(v.findViewById<ImageView>(R.id.iv_left_icon_unll))
        }
    }

    /**
     * The count is always one, whatever the bean holds, so the row appears even when no wallet
     * data is set.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
