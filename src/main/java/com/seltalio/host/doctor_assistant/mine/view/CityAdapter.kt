/*
 * Binds each city entry to a checkbox-style TextView showing its areaName and selected state.
 * Every tap goes to the CityAdapterInter in onclick.
 */
package com.seltalio.host.doctor_assistant.mine.view

import android.content.Context
import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.address.AddressSelectBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class CityAdapter(
    context: Context,
    layoutId: Int,
    list: MutableList<AddressSelectBean.Data.ProvinceList.CityList>
) :
    XSmartRecyclerAdapter<AddressSelectBean.Data.ProvinceList.CityList>(layoutId, list) {
    /**
     * Needs to be set before the first tap, because the click handler dereferences it with !! and
     * throws otherwise.
     */
    var onclick: CityAdapterInter? = null
    var index = 0;
    var contexts: Context? = context
    override fun doBing(
        holder: SmartRecyclerHolder,
        position: Int,
        data: AddressSelectBean.Data.ProvinceList.CityList
    ) {
        holder.rootView!!.findViewById<TextView>(R.id.checkbox).isSelected = data.select
        holder.rootView!!.findViewById<TextView>(R.id.checkbox).setText(data.areaName)
        holder.rootView!!.findViewById<TextView>(R.id.checkbox)
            .setOnClickListener({
                // Unlike AreaAdapter, this also reports a tap on a city that is already selected.
                onclick!!.OnCityclick(data)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
    }
}
