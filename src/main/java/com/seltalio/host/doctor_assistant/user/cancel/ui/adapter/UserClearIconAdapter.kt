/*
 * Shows one fixed row with the title and message taken from a CheckUserAmountNotReceived.Data, or
 * blank texts when that data is null.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.userCancellation.CheckUserAmountNotReceived
import com.evribex.app.adapter.SmartRecyclerHolder

class UserClearIconAdapter(
    val context: Context,
    val data: CheckUserAmountNotReceived.Data?
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.adapter_clear_icon, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A new LinearLayoutHelper is built on each call rather than kept in a field.
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // A null data object or a null field is shown as an empty string, so the row still
        // appears, with blank text.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = data?.title ?: ""
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_content).text = data?.msg ?: ""
    }

    override fun getItemCount(): Int {
        // The count is always one row, even when data is null.
        return 1
    }
}
