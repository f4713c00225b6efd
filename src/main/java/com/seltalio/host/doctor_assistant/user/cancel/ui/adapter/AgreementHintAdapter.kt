/*
 * Shows one fixed text row for the account-cancellation agreement list. It runs as one section
 * inside a vlayout DelegateAdapter. The title given to the constructor is written into the row's
 * tv_title on every bind.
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
import com.evribex.app.adapter.SmartRecyclerHolder

class AgreementHintAdapter(private var context: Context,private var title:String): DelegateAdapter.Adapter<SmartRecyclerHolder>()  {
    /**
     * Created eagerly and handed out by onCreateLayoutHelper; setting it to null would make that
     * call throw.
     */
    var layoutHelper: LinearLayoutHelper?  = LinearLayoutHelper()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_agreement_hint,parent,false))
    }

    /**
     * The section always holds exactly one row, whatever the title is.
     */
    override fun getItemCount(): Int {
       return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
       return  layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text=title
    }
}
