/*
 * Supplies one fixed row to a vlayout DelegateAdapter. getItemCount is always 1,
 * SingleLayoutHelper lays out that single item, and onCreateViewHolder inflates
 * adapter_bank_info_message. onBindViewHolder sets nothing, so the row shows only what the layout
 * itself contains.
 */
package com.seltalio.plugin.wallet.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class BankinfoMessageAdapter(val context: Context) : DelegateAdapter.Adapter<SmartRecyclerHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        return SmartRecyclerHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.adapter_bank_info_message,
                        parent,
                        false
                )
        )

    }

    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()


    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

    }




}
