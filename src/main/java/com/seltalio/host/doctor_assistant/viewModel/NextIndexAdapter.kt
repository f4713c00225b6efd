/*
 * Supplies one sticky row that holds a NextView and passes the current step index to its
 * setStepColor on each bind. A negative index hides the row by reporting zero items, while 0 and
 * above show it.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.projectx.view.NextView
import com.evribex.app.adapter.SmartRecyclerHolder

class NextIndexAdapter(context: Context?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * The constructor needs a non-null context, because a null one throws here.
     */
    var context: Context? = context!!
    var layoutHelper: StickyLayoutHelper? = StickyLayoutHelper()
    /**
     * A new index shows on screen only after the adapter is notified, because it is read only in
     * getItemCount and onBindViewHolder.
     */
    var index = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view1 = LayoutInflater.from(context).inflate(R.layout.adapter_next_index, parent,false)
        return SmartRecyclerHolder(view1)
    }

    override fun getItemCount(): Int {
        return if (index<0)
        0
        else
            1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<NextView>(R.id.nextView).setStepColor(index)

    }

}
