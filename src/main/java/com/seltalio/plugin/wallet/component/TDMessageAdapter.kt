/*
 * Shows a title and a message together in one row of a vlayout section. The row exists only while
 * message is non-empty. Both strings are read at bind time.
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

class TDMessageAdapter(var context: Context, var title: String, var message: String) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var inflate: View = LayoutInflater.from(context).inflate(R.layout.component_message_td,parent,false)
        return SmartRecyclerHolder(inflate)
    }

    override fun getItemCount(): Int {
        // An empty message yields zero rows, so the section shows nothing, not even the title. For
        // example, message "" gives 0 rows and "x" gives 1.
        return if (message.isEmpty()) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Returns a fresh LinearLayoutHelper on every call, where the other adapters here keep one
        // in a field.
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = title
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).text = message
    }
}
