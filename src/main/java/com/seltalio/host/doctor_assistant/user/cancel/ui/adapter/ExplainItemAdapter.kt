/*
 * Renders a vertical list of explanation entries inside a vlayout DelegateAdapter, one row per
 * UserCanlerInfoEntity. The list passed in is kept by reference, so an owner that appends to it
 * and then calls notifyDataSetChanged gets the new rows. Each row shows the entry's message, and
 * shows its title in one of two title views chosen by isTitle.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.user.cancel.bean.UserCanlerInfoEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class ExplainItemAdapter(var context:Context, var data: List<UserCanlerInfoEntity> = ArrayList()) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * onCreateLayoutHelper returns this with !!, so setting it to null makes that call throw.
     */
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.adapter_user_cancel_explain, parent, false)

        return SmartRecyclerHolder(inflate);
    }


    override fun onCreateLayoutHelper(): LayoutHelper {

        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val d = data.get(position)
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title_1).text = d.title
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = d.title
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).text = d.message
        // Exactly 1 shows tv_title_1 and hides tv_title, and any other value, such as 0 or 2, does
        // the reverse. INVISIBLE keeps the hidden view's space, so both styles take up the same
        // layout.
        if (d.isTitle==1){
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title_1).visibility = View.VISIBLE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.INVISIBLE
        }else{
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title_1).visibility = View.INVISIBLE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
