/*
 * Shows one adapter_item1 row per Item1Data element in a vlayout DelegateAdapter using a
 * LinearLayoutHelper. Each bind shows or hides a left icon loaded through Glide and fills the
 * title and value texts with tab padding. Taps on the row go to the element's callback.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.component.bean.Item1Data
import com.evribex.app.adapter.SmartRecyclerHolder

class Item1Adapter(context: Context, var listdata: List<Item1Data>) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_item1, parent, false)
        )

    }

    override fun getItemCount(): Int = listdata.size

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!


    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {


        listdata[position].run {
            // A blank leftIcon hides the ImageView with GONE. Otherwise the view is set visible
            // again, which a recycled row that was hidden earlier needs.
            if (leftIcon.isBlank()) {
                holder.rootView!!.findViewById<ImageView>(R.id.iv_left_icon).visibility = View.GONE
            } else {
                holder.rootView!!.findViewById<ImageView>(R.id.iv_left_icon).visibility = View.VISIBLE
                // leftIcon goes through UrlConfig.getResIcon, and Glide loads the result into
                // iv_left_icon.
                Glide.with(holder.rootView!!).load(UrlConfig.getResIcon(leftIcon)).into(holder.rootView!!.findViewById<ImageView>(R.id.iv_left_icon))
            }
            holder.rootView!!.setOnClickListener {
                // The element's callback is nullable here, so it must be set before a tap or the
                // !! throws.
                callback!!.onViewSelect()
            }
            holder.rootView!!.findViewById<TextView>(R.id.tv_title).text = "\t" + title
            holder.rootView!!.findViewById<TextView>(R.id.tv_select).text = centent + "\t"
        }
    }
}
