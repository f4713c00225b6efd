/*
 * Shows one remote image as a vlayout section with a linear layout. It has one item when the URL
 * is non-empty and none otherwise, so the section disappears without a URL. On bind, Glide loads
 * the URL into the iv_icon view of the inflated image layout.
 */
package com.seltalio.host.doctor_assistant.user.certification.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class AdapterRenzhengMessageImageAdapter(
    context: Context,
    url: String
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    /**
     * onCreateLayoutHelper returns this with !!, so it must still be non-null when the
     * DelegateAdapter asks for it.
     */
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    var url: String? = url

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_adapter_renzheng_message_image, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        if (!url.isNullOrEmpty()) {
            return 1
        }
        return 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The !! on context and rootView require both to be set by bind time.
        Glide.with(context!!)
            .load(url)
            .into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_icon))
    }
}
