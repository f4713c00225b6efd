/*
 * Shows a single agreement row where the user ticks a box before the action button can proceed.
 * Ticking tv_select_icon copies its selected state onto tv_btoom. A click on tv_btoom reaches
 * AgreementStartCallback.mOnclick only while the button is selected. The title and clickTitle
 * strings fill the row's two texts.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class AgreementStartAdapter(val context: Context,val title:String,var clickTitle:String,val callback: AgreementStartCallback): DelegateAdapter.Adapter<SmartRecyclerHolder>()  {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_agreement_start,parent,false))
    }

    override fun getItemCount(): Int {
       return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
       // With false, vlayout pins this section to the end of the visible list rather than the
       // start.
       return  StickyLayoutHelper(false)
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text=title
        // Each tap flips the icon's selected flag. The button's flag is then set to match it, so
        // the two views stay in step: ticked means the button is enabled for the callback.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select_icon).setOnClickListener {
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select_icon).isSelected=!holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select_icon).isSelected
            holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).isSelected=holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select_icon).isSelected
        }
        holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).text=clickTitle
        // A tap on an unselected button does nothing. The user has to tick the icon first, and
        // after that each tap calls mOnclick once.
        holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).setOnClickListener {
            if (callback!=null){
                if (holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).isSelected) {
                    callback!!.mOnclick()
                }
            }
        }

    }

    interface AgreementStartCallback{
        fun mOnclick()
    }
}
