/*
 * Renders the single header row of a bill detail page: a subtitle colored by whether the bill is
 * spending, a selected-item line and an optional error line. Callers set the public fields and
 * then rebind, and each bind reads them fresh. The layout helper is a mutable field, so it can be
 * replaced before the DelegateAdapter asks for it.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * 账单详情头
 */
class BillDetailHeadAdapter(context: Context?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var title: String? = ""//title
    var message: String? = ""//select title
    var errorMessage: String? = ""//error title
    var zhichu: Boolean? = false//是否为支出，决定副标题颜色
    /**
     * Throws at construction when context is null, since binding later uses it unchecked for
     * colors.
     */
    var context: Context? = context!!

    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var view: View =
            LayoutInflater.from(context).inflate(R.layout.component_bill_head, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val view = holder.rootView!!
        val tvSubTitle = view.findViewById<AppCompatTextView>(R.id.tv_subtitle)
        // When zhichu is false this picks cF7E00B, and when it is true it picks c4265FB. Setting
        // zhichu to null makes this bind throw.
        tvSubTitle.setTextColor(
            if (!zhichu!!)
           context!!.resources.getColor(com.zdtx.todo.widget.R.color.cF7E00B)
            else
                context!!.resources.getColor(com.zdtx.todo.widget.R.color.c4265FB)
        )

        tvSubTitle.text = title ?: ""
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select).text = message ?: ""


        // errorMessage must not be null here. An empty string hides the error line and a non-empty
        // one shows it.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).visibility =
            if (errorMessage!!.isNotEmpty()) View.VISIBLE else View.GONE

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).text = errorMessage


    }
}
