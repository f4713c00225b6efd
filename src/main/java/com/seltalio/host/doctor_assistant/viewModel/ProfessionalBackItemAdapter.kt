/*
 * Lays out ItemBean entries as a three-column grid of cells, each with an icon and a name, and
 * passes cell taps to a ProfessionalAdapterInter listener. The caller sets the listener field
 * inter after construction, and it must be set before any cell is tapped, because the click
 * handler dereferences it with !!.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.back.ItemBean
import com.evribex.app.adapter.SmartRecyclerHolder

class ProfessionalBackItemAdapter(context: Context,list: MutableList<ItemBean>) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context? = null
    var list: MutableList<ItemBean> = mutableListOf()
    var layoutHelper: GridLayoutHelper? = GridLayoutHelper(3)
    var inter: ProfessionalAdapterInter? = null



    init {
        this.context = context
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.adapter_professional_item, parent,false)
        return SmartRecyclerHolder(rootView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Each call applies 32 again to both gaps and both side margins on the same helper and
        // turns auto-expand off.
        layoutHelper!!.vGap = 32
        layoutHelper!!.hGap = 32
        layoutHelper!!.marginLeft = 32
        layoutHelper!!.marginRight = 32
        layoutHelper!!.setAutoExpand(false)
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<TextView>(R.id.tv_name).text = list[position].name
        holder.rootView!!.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(list[position].icon)
        // The element is taken from list when the tap happens, using the position captured at bind
        // time.
        holder.rootView!!.setOnClickListener {
            inter!!.Onclick(list[position])
        }

    }

    interface ProfessionalAdapterInter {
        fun Onclick(bean: ItemBean)
    }
}
