/*
 * Renders one fixed header row with a title, an optional reason line and a state icon loaded with
 * Glide from a MessageHeadData. The adapter always reports one item, so the row appears even
 * before data is set.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.bean.MessageHeadData
import com.evribex.app.adapter.SmartRecyclerHolder

class ComponentMessageHeadAdapter(context:Context) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    /**
     * A plain field with no setter: assigning it does not rebind, so the row shows the new value
     * only when it is next bound. While it is null, the title is empty, the reason is hidden and
     * an empty URL is passed to Glide.
     */
    var data: MessageHeadData?  = null

    var context: Context? = context

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    var layoutHelper : LayoutHelper? = LinearLayoutHelper()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.component_message_head_adapter, parent, false)

        return SmartRecyclerHolder(
            v
        )
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    ) {

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).setText(data?.title ?:"")
        // A null, empty or whitespace-only message hides the reason line entirely.
        if (data?.message.isNullOrBlank()){
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).visibility=View.GONE
        }else{
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).visibility=View.VISIBLE
            // A fixed label is put in front of the message text.
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).setText("原因："+(data?.message?:""))
        }
        Glide.with(context!!).load(data?.state?.iconUrl ?:"").into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_icon))
    }

}
