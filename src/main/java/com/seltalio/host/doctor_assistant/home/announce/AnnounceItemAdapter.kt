/*
 * Renders each notice entry as one row inside a vlayout DelegateAdapter, with the rows stacked by
 * a linear layout helper. Each row shows the enterprise name followed by a fixed suffix, then the
 * project name. Tapping a row passes that row's data to the callback, if one is set.
 */
package com.seltalio.host.doctor_assistant.home.announce

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.home.AnnounceInter
import com.seltalio.host.doctor_assistant.model.noticeList.ListBean
import com.evribex.app.adapter.SmartRecyclerHolder
import java.util.ArrayList

class AnnounceItemAdapter(
    context: Context,
    list: List<ListBean.Data>,
    var inter: AnnounceInter?
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var list: List<ListBean.Data> = ArrayList()
    var context: Context? = context
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()

    init {
        // The constructor's list replaces the empty default and is not copied, so later changes
        // the caller makes to it appear on the next notify.
        this.list = list
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_announce_list_info, parent, false)
        return SmartRecyclerHolder(view)
    }


    override fun getItemCount(): Int {
        return list.size
    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        // The non-null assertion holds only while nothing sets this field to null.
        return layoutHelper!!
    }


    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    ) {
        var data = list[position]

        holder.rootView!!.setOnClickListener {
            // Looks up the entry again using the position captured at bind time.
            inter?.onItemInterClick(list[position])
        }

        // A null enterprise name becomes empty, so the row shows only the suffix.
        holder.rootView!!.findViewById<TextView>(R.id.tv_title).text = (data.enterpriseName ?: "") + "发布了"
        holder.rootView!!.findViewById<TextView>(R.id.tv_centen).text = data.projectName ?: ""

    }

}
