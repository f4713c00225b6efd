/*
 * Shows each province as one TextView with the id checkbox. The view's selected state comes from
 * the item's select flag and its text from areaName. Tapping a row that is not selected passes
 * that item to the onclick listener, and taps on a selected row are ignored.
 */
package com.seltalio.host.doctor_assistant.mine.view

import android.content.Context
import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.address.AddressSelectBean
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class ProvinceAdapter : XSmartRecyclerAdapter<AddressSelectBean.Data.ProvinceList> {

    var contexts: Context?
    var index: Int = 0
    var onclick: ProvinceAdapterInter? = null
    constructor(context: Context, layoutId: Int, list: MutableList<AddressSelectBean.Data.ProvinceList>) : super(layoutId, list) {
        this.contexts = context
    }

    override fun doBing(holder: SmartRecyclerHolder, position: Int, data: AddressSelectBean.Data.ProvinceList) {
        holder.rootView!!.findViewById<TextView>(R.id.checkbox).isSelected=data.select
        holder.rootView!!.findViewById<TextView>(R.id.checkbox).text=data.areaName
        holder.rootView!!.findViewById<TextView>(R.id.checkbox).setOnClickListener {
            // This check reads the view's selected state at the moment of the tap, and that state
            // was set from data.select when the row was bound.
            if (!holder.rootView!!.findViewById<TextView>(R.id.checkbox).isSelected) {
                // onclick must be assigned before the first tap on an unselected row, because the
                // !! throws if it is still null.
                onclick!!.Onclick(data)
            }
        }
    }

}
