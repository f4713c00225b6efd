/*
 * Shows a list of hospital entries in a popup, one row per entry. The layout id and list go to the
 * base XSmartRecyclerAdapter, and doBing writes each entry's full name into the row's tv_name text
 * view.
 */
package com.seltalio.host.doctor_assistant.PopupWindow.adapter

import android.content.Context
import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.address.HospitalListBean
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class HospitalPopWindowAdapter(context: Context, layoutId: Int, list: List<HospitalListBean.Data>) :
        XSmartRecyclerAdapter<HospitalListBean.Data>(layoutId, list) {
    init {
        val list1: MutableList<HospitalListBean.Data> = mutableListOf()
    }
    var contexts: Context? = context
    var list = list

    override fun doBing(holder: SmartRecyclerHolder, position: Int, data: HospitalListBean.Data) {
        // The !! throws a NullPointerException if the holder has no root view.
        holder.rootView!!.apply {
            findViewById<TextView>(R.id.tv_name).text = data.fullName
        }
    }

}
