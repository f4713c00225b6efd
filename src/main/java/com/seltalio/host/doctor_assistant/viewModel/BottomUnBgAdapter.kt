/*
 * Shows at most one sticky bottom text button in a vlayout DelegateAdapter list and passes its
 * taps to a BottomUnBgAdapterInter. The title and select fields decide whether the row exists and
 * how it looks. Both are read at bind time, so changes appear only after the next rebind.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class BottomUnBgAdapter(context: Context,title:String?,inter:BottomUnBgAdapterInter): DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    override fun getItemCount(): Int {
        // Only a title that is both blank and empty hides the button
        return if (title.isNullOrBlank() && title.isNullOrEmpty()){
            0
        }else{
            1
        }
    }
    /**
     * Sets the TextView's selected state when binding, and that state then picks the text color.
     */
    var select=false
    var context: Context? = context
    var title: String? = ""
    var inter: BottomUnBgAdapterInter? = inter

    init {
        this.title=title ?:""
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    /**
     * false makes the row stick to the end edge of the list rather than the start.
     */
    var layoutHelper: StickyLayoutHelper? = StickyLayoutHelper(false)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_bottm_unbg_bar, parent, false)

        return SmartRecyclerHolder(
            v
        )
    }

    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    ) {
        holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).isSelected=select
        holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).text=title
        holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).setTextColor(context!!.resources.getColor(if (holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).isSelected) R.color.c141413 else R.color.c90908E))
        holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).setOnClickListener {
        inter!!.OnBottomBtnClick()
        }
    }

}
