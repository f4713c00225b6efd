/*
 * Shows a single component_title header row in a vlayout section and writes title into tv_title
 * when that row is bound.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class TitleAdapter(context: Context?, title: String?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var title: String? = "";
    var context: Context? = context!!
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()

    init {
        // A null title is stored as an empty string, so the bound text is never null.
        this.title = title ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.component_title, parent, false))
    }

    override fun getItemCount(): Int {
        // The section always has one row, even when the title is empty.
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        // Returns the instance stored in layoutHelper rather than building a new helper on each
        // call.
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, point: Int) {
        holder.rootView!!.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_title).text = title

    }
}
