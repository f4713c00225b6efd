/*
 * Renders one wallet summary card in a vlayout section from bean, an AmountInfoEntity.Data that
 * the caller sets. While bean is null the section has no rows. Once bean is set, onBindViewHolder
 * fills in the project name, two icons loaded with Glide and two amounts. Tapping the title passes
 * the project id, stored on the title view's tag, to callback.onTitleClick.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.wallet.entity.AmountInfoEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class WalletCardOneAdapter(context: Context, callback: WalletCardOneAdapterCallback) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var bean: AmountInfoEntity.Data? = null;
    var context: Context? = context
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    var callback: WalletCardOneAdapterCallback? = callback
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_card_one_item, parent, false))
    }
    override fun getItemCount(): Int {
        // The row count is 0 or 1 and depends only on whether bean is set.
        if(bean==null){
            return 0;
        }else{
            return 1;
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = bean?.projectName
        // The project id is kept as the title view's tag so that the click handler can read it
        // back at tap time and cast it to Long.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).setTag(bean?.projectId)
        // Glide is given the application context instead of the context field.
        Glide.with(context!!.applicationContext).load("http://static.example/APK/assistant/assets/icon/host/project/project_item_tab_9.png").into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_dz_je_icon))
        Glide.with(context!!.applicationContext).load("http://static.example/APK/assistant/assets/icon/host/project/project_item_tab_10.png").into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_ddz_je_icon))
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).setOnClickListener {
            if(callback!=null){
                callback?.onTitleClick(holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).getTag() as Long)
            }
        }
        // The amounts below are written only when bean is set, while the name, tag, icons and
        // listener above are bound in every case.
        if(bean==null){
            return;
        }
        // A null amount becomes 0L before it is passed to FinalKit.getNoMoreThanTwoDigits, and 元
        // is appended to the result.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_dz_je_message).text = FinalKit.getNoMoreThanTwoDigits(bean!!.arrivalAmount?:0L)+"元"
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_ddz_je_message).text = FinalKit.getNoMoreThanTwoDigits(bean!!.noArrivalAmount?:0L)+"元"
    }

    interface WalletCardOneAdapterCallback{
        fun onTitleClick(id:Long)
    }
}
