/*
 * Binds each hospital search result to a row of the given layout by putting its fullName into
 * tv_name; XSmartRecyclerAdapter handles the list and holder creation.
 */
package com.seltalio.host.doctor_assistant.user.certification.adapter

import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.user.certification.entity.HospSearchListEntity
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class HospitalSearchPopWindowAdapter(layoutId: Int, list: List<HospSearchListEntity.Data.Item>) :
    XSmartRecyclerAdapter<HospSearchListEntity.Data.Item>(layoutId, list) {
    override fun doBing(
        holder: SmartRecyclerHolder,
        position: Int,
        data: HospSearchListEntity.Data.Item
    ) {
        // A null fullName is shown as the text "null" through the string template.
        holder.rootView!!.findViewById<TextView>(R.id.tv_name).text="${data.fullName}"
    }
}
