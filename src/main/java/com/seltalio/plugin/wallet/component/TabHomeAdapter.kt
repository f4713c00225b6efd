/*
 * Renders a single sticky row of three tabs, ALL, INCOME and SPEND, and reports each selection to
 * a TabHomeAdapterInterface. onBindViewHolder wires the tab clicks and applies the selection, and
 * selectIndex stores the choice in currentIndex, notifies the listener and restyles the row.
 * currentIndex, boundHolder and inits persist across binds, so a recreated holder shows the same
 * tab without the listener hearing it again.
 */
package com.seltalio.plugin.wallet.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class TabHomeAdapter(
    context: Context,
    inter: TabHomeAdapterInterface,
) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context? = context
    /**
     * Returned by onCreateLayoutHelper with !!, so it must be non-null whenever vlayout asks for
     * the layout helper.
     */
    var layoutHelper: StickyLayoutHelper? = StickyLayoutHelper()
    var inter: TabHomeAdapterInterface? = inter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_wal_tab_home,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    // The tab row is set up once; later binds keep the current selection
    var inits = false
    /**
     * Holder whose views already carry the tab listeners, compared by identity to skip repeat
     * binds.
     */
    private var boundHolder: SmartRecyclerHolder? = null
    /**
     * Last selected tab, starting at ALL; reapplied when a different holder is bound.
     */
    private var currentIndex: TabIndex = TabIndex.ALL
    /**
     * A holder created later for this position gets the current selection's styling and its own
     * listeners, without notifying the listener again.
     */
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Rebinding the same holder, for example after notifyDataSetChanged, returns here, so
        // neither the styling nor the listener is touched.
        if (inits && holder === boundHolder) {
            return
        }
        boundHolder = holder
        if (inits) {
            // The listener is detached while the saved tab is reapplied, so onTabSelect is not
            // called for a selection that has not changed, then it is restored.
            val listener = inter
            inter = null
            selectIndex(holder, currentIndex)
            inter = listener
        } else {
            // On the very first bind the row starts at ALL and the listener receives
            // onTabSelect(ALL) from inside the bind.
            selectIndex(holder, TabIndex.ALL)
        }
        // Each click listener captures this holder, so a tap restyles the holder it was set on.
        holder.rootView?.findViewById<TextView>(R.id.tv_tj)?.setOnClickListener {
            selectIndex(holder, TabIndex.ALL)
        }
        holder.rootView?.findViewById<TextView>(R.id.tv_zp)?.setOnClickListener {
            selectIndex(holder, TabIndex.INCOME)
        }
        holder.rootView!!.findViewById<TextView>(R.id.tv_out).setOnClickListener {
            selectIndex(holder, TabIndex.SPEND)
        }
        inits = true
    }

    @SuppressLint("ResourceAsColor")
    private fun selectIndex(holder: SmartRecyclerHolder?, index: TabIndex) {
        // Saved before notifying, so currentIndex already holds the new tab when onTabSelect runs;
        // a tap on the tab already chosen notifies again.
        currentIndex = index
        inter?.onTabSelect(index)
        when (index) {
            TabIndex.ALL -> {
                // The three tab TextViews must exist in the layout because of !!, while the
                // indicator lines are optional; INVISIBLE keeps each hidden line's space in the
                // layout.
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_tj)!!, true)
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_zp)!!, false)
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_out)!!, false)
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_1)?.visibility = View.VISIBLE
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_2)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_3)?.visibility = View.INVISIBLE
            }

            TabIndex.INCOME -> {
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_tj)!!, false)
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_zp)!!, true)
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_out)!!, false)
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_1)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_2)?.visibility = View.VISIBLE
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_3)?.visibility = View.INVISIBLE
            }

            TabIndex.SPEND -> {
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_tj)!!, false)
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_zp)!!, false)
                setTextViewStyles(holder?.rootView?.findViewById<TextView?>(R.id.tv_out)!!, true)
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_1)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_2)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<TextView?>(R.id.tv_line_3)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The gradient flag only picks between two colour resources: c141413 for the selected tab and
     * cA3A3A6 for the others.
     */
    private fun setTextViewStyles(tv: TextView, gradient: Boolean) {
        if (gradient) {
            tv.setTextColor(context!!.resources!!.getColor(com.zdtx.todo.widget.R.color.c141413))
        } else {
            tv.setTextColor(context!!.resources!!.getColor(com.zdtx.todo.widget.R.color.cA3A3A6))
        }
    }
}
