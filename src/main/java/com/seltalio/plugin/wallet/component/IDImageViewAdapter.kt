/*
 * Shows one row with two ID images through a vlayout DelegateAdapter. It loads them with Glide
 * from the "zheng" and "fan" keys of selectMap. A tap on the first image calls
 * onIDImageSelect(true) and a tap on the second calls onIDImageSelect(false), so the listener can
 * tell which image was tapped and pick a new one.
 */
package com.seltalio.plugin.wallet.component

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

class IDImageViewAdapter(
        context: Context?,
         inter: IDImageViewAdapterInter?,
        selectMap: Map<String, String>
        ) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context?
    var layoutHelper: LinearLayoutHelper?
    var inter: IDImageViewAdapterInter?
    var selectMap: Map<String, String> = mutableMapOf()
    init {
        this.context = context!!
        this.layoutHelper = LinearLayoutHelper()
        // Both context and inter are declared nullable, but a null for either throws when the
        // adapter is constructed.
        this.inter = inter!!
        // The map is stored by reference and not copied, so each bind reads whatever the passed
        // map holds at that moment.
        this.selectMap = selectMap
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.component_id_imageview, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_id_zheng).setOnClickListener {
            inter!!.onIDImageSelect(true)
        }
        holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_id_fan).setOnClickListener {
            inter!!.onIDImageSelect(false)
        }
        // A map without the key passes null to Glide's load for that image.
        Glide.with(holder.rootView!!).load(selectMap.get("zheng")).into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_id_zheng))
        Glide.with(holder.rootView!!).load(selectMap["fan"]).into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_id_fan))
    }


    override fun getItemCount(): Int {
        return 1
    }


}
