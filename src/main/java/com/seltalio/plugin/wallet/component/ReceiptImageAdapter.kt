/*
 * Shows a single receipt image, loaded from a URL, as a one-row vlayout section and passes taps on
 * that image to a callback. The constructor stores the context and URL, and creates the one
 * LinearLayoutHelper that is reused. onBindViewHolder loads the image with Glide and wires the
 * click each time a row is bound.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class ReceiptImageAdapter(context: Context?, url: String?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context?
    var layoutHelper: LinearLayoutHelper?
    var url: String? = ""
    var callback: ReceiptImageAdapterCallback? = null

    init {
        // context!! throws at construction if context is null, so one must be supplied.
        this.context = context!!
        layoutHelper = LinearLayoutHelper()
        // A null url becomes an empty string; that same value is loaded and passed to
        // onImageClick.
        this.url = url?:""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.adapter_receipt, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        Glide.with(holder.rootView!!).load(url)
            .into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_receipt))
        holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_receipt).setOnClickListener {
            // callback is dereferenced with !!, so it must be assigned before the image is tapped.
            callback!!.onImageClick(url)
        }
    }

    override fun getItemCount(): Int {
        // Always one row, even when url is empty.
        return 1
    }

    interface ReceiptImageAdapterCallback {
        fun onImageClick(imageUrl: String?)
    }
}
