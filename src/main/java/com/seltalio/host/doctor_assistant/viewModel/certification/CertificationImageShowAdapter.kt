/*
 * Shows one certification row inside a vlayout DelegateAdapter, laid out by a LinearLayoutHelper.
 * The row exists only while data is set. Binding writes the title and loads the two sample images
 * with Glide into rounded image views.
 */
package com.seltalio.host.doctor_assistant.viewModel.certification

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class CertificationImageShowAdapter (context: Context, title: String?
):DelegateAdapter.Adapter<SmartRecyclerHolder?>() {

    /**
     * Null means zero items. Assigning it does not redraw the list by itself, so the list must be
     * refreshed afterwards.
     */
    var data:CertificationImageData?=null

    var title:String = ""
    var context: Context? = context
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    init {
        // A null title is stored as an empty string, so binding never passes null to setText.
        this.title=title?:""
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_certification_show_adapter,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return if (data == null) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Throws if layoutHelper has been set to null.
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Guards against a bind after data has been cleared but before the list was refreshed.
        if(data==null) return
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).setText(title)

        // Each image shows the app_line colour while loading and transparent on failure, and is
        // clipped with 40-pixel rounded corners.
        Glide.with(context!!)
            .load(data!!.demo_fan_url)
            .placeholder(R.color.app_line)
            .error(R.color.transparent)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(40)))
            .into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_demo_fan))

        Glide.with(context!!)
            .load(data!!.demo_zheng_url)
            .placeholder(R.color.app_line)
            .error(R.color.transparent)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(40)))
            .into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_demo_zheng))
    }
}
