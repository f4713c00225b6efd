/*
 * Shows one title/content row, or no row at all when content is null or empty. Both strings are
 * read at bind time, so assigning new values takes effect only after the adapter is notified.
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

class Item3sAdapter(var context: Context?, var title: String?, var content: String?) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.component_item3s, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun getItemCount(): Int {
        // The inner return exits the function directly. Content "" or null gives 0 rows, and any
        // non-empty content gives 1.
        return if (content.isNullOrEmpty()) return 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        var v = holder.rootView!!
        // A null title or content passed to setText shows as empty text.
        v.findViewById<AppCompatTextView>(R.id.tv_subtitle).setText(title)
        v.findViewById<AppCompatTextView>(R.id.tv_select).setText(content)
    }
}
