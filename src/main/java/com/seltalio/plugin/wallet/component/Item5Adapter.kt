/*
 * Shows one title-only row with the component_title_clazz layout. A null title is stored as an
 * empty string. The title is read on each bind, so a new value appears only after the row is
 * rebound.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class Item5Adapter(context: Context, title: String?) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var title = title ?: ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.component_title_clazz, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // The helper is created by the initializer below at construction. This only throws if a
        // caller sets it to null.
        return layoutHelper!!
    }

    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        var v = holder.rootView!!
        v.findViewById<AppCompatTextView>(R.id.tv_title).text = title

    }

    /**
     * The count is always one row, even when the title is empty.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
