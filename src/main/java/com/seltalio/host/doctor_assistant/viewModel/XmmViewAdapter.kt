/*
 * Offers an optional row that the list keeps sticky at its end, counted only while show is true.
 * Its bind and click path mirrors the empty-state adapter: a tap on tv_xmm_view builds an
 * XmmCodeDialog with the caller's listener and shows it.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.dialog.XmmCodeDialog
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * Same as the empty-state adapter but uses a different layout and stays pinned to the bottom.
 */
class XmmViewAdapter(
    private val context: Context?,
    var show: Boolean = false,
    private val listener: XmmCodeDialog.XmmCodeCheckCallback

) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.view_xiangmuma, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {

        // One row when show is true, none otherwise; the row has no other data source.
        return if (show) 1 else 0
    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        // The false argument pins the row to the bottom rather than the top.
        return StickyLayoutHelper(false)
    }

    /**
     * Binding only attaches the click listener, since the row has no data to fill.
     */
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_xmm_view).setOnClickListener {
            showXmmCode()
        }
    }


    fun showXmmCode() {
        // Throws if context is null; every tap creates and shows a separate dialog instance.
        XmmCodeDialog(context!!, listener).show()
    }

}
