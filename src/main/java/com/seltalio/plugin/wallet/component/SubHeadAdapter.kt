/*
 * Shows one subheading text row as a vlayout section. The title is stored at construction and
 * written into tv_sub each time the row is bound. A single LinearLayoutHelper is created in init
 * and returned on every layout request.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class SubHeadAdapter(context: Context?, title: String?) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context?
    var layoutHelper: LinearLayoutHelper?
    var title: String = ""

    init {
        // title!! and context!! throw on null, so both must be given; the title field therefore
        // never holds null.
        this.title = title!!
        this.context = context!!
        layoutHelper = LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.component_subhead, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // title is read at bind time, so a title changed later appears only after the row is bound
        // again.
        holder.rootView!!.findViewById<TextView>(R.id.tv_sub).text = title
    }

    override fun getItemCount(): Int {
        // Always exactly one row.
        return 1
    }
}
