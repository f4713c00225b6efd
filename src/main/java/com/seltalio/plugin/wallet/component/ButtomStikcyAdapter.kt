/*
 * Renders at most one button row inside a vlayout DelegateAdapter, kept in place by a
 * StickyLayoutHelper. The row exists only while title has visible text. On bind it copies title
 * and isSelect into the button and colours it by that state. Clicks reach the callback only while
 * the button is selected.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * 底部黏性的按钮
 *
 */
class ButtomStikcyAdapter(var context: Context?, var title: String?, callback: ButtomStikcyCallback) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    // stickyStart 为 false 时吸附在底部
    var layoutHelper: StickyLayoutHelper? = StickyLayoutHelper(false)
    var callback: ButtomStikcyCallback? = callback
    /**
     * Read only in onBindViewHolder, so a change affects the look and the clicks only after the
     * row is bound again, for example through notifyDataSetChanged.
     */
    var isSelect: Boolean = true


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var holder = SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.component_bottom_fixed, parent, false))

        return holder
    }

    /**
     * A null, empty or whitespace-only title gives 0 items, so no button is inflated or bound; any
     * other title gives exactly 1.
     */
    override fun getItemCount(): Int = if (title.isNullOrBlank()) 0 else 1

    /**
     * Throws if layoutHelper has been set to null before the DelegateAdapter asks for it.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_root_btn).text = title
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_root_btn).isSelected = isSelect

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_root_btn).setOnClickListener {
            // Reads the view's selected flag at click time, which was copied from isSelect at
            // bind, so a deselected button ignores the click.
            if (holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_root_btn).isSelected) {
                callback!!.doClick()
            }
        }

        // A selected button gets c141413 and an unselected one c90908E, both from the widget
        // module's colours.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_root_btn)
            .setTextColor(if (holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_root_btn).isSelected) context!!.resources!!.getColor(com.zdtx.todo.widget.R.color.c141413) else context!!.resources!!.getColor(com.zdtx.todo.widget.R.color.c90908E))


    }

    interface ButtomStikcyCallback {
        fun doClick()
    }

}
