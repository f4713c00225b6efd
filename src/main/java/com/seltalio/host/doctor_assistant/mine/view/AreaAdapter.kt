/*
 * Binds each area entry of the address picker to a checkbox-style TextView showing its areaName.
 * The view's selected state mirrors the entry's select flag. Taps on entries not yet selected go
 * to the AreaAdapterInter held in onclick.
 */
package com.seltalio.host.doctor_assistant.mine.view

import android.content.Context
import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.address.AddressSelectBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class AreaAdapter(
    context: Context,
    layoutId: Int,
    list: MutableList<AddressSelectBean.Data.ProvinceList.CityList.AreaList>
) :
    XSmartRecyclerAdapter<AddressSelectBean.Data.ProvinceList.CityList.AreaList>(layoutId, list) {
    /**
     * Must be set before the first tap on an unselected row, because the click handler
     * dereferences it with !!.
     */
    var onclick: AreaAdapterInter? = null
    var index1 = 0;
    var index = 0;
    var contexts: Context? = context
    override fun doBing(
        holder: SmartRecyclerHolder,
        position: Int,
        data: AddressSelectBean.Data.ProvinceList.CityList.AreaList
    ) {
        // Selection and listener are both reset on each bind, so a recycled holder never keeps the
        // previous item's state or click target.
        holder.rootView!!.findViewById<TextView>(R.id.checkbox).isSelected = data.select
        holder.rootView!!.findViewById<TextView>(R.id.checkbox).setText(data.areaName)
        holder.rootView!!.findViewById<TextView>(R.id.checkbox)
            .setOnClickListener({
                // Only report areas that are not already selected
                if (!holder.rootView!!.findViewById<TextView>(R.id.checkbox).isSelected) {
                    onclick!!.OnAreaclick(data)

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
    }

}
