/*
 * Supplies a single-row section to a vlayout DelegateAdapter that shows the given title in
 * tv_name, and supplies no row at all when the title is missing or empty.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class ProjectInfoLineAdapter(context: Context?, title: String?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * The non-null assertion makes a null context throw at construction, before any inflation
     * happens.
     */
    var context: Context? = context!!
    var title: String? = title ?: ""

    var layoutHelper: LayoutHelper? = null

    init {
        layoutHelper = LinearLayoutHelper()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_project_info_line, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        // Because the constructor turns a null title into an empty string, both null and "" give 0
        // rows, while "A" gives 1.
        return if (title!!.isEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val rootView = holder.rootView!!
        val tvName = rootView.findViewById<TextView>(R.id.tv_name)
        tvName.text = title
    }
}
