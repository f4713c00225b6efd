/*
 * Callback through which AreaAdapter reports a tapped area that was not already selected.
 */
package com.seltalio.host.doctor_assistant.mine.view

import com.seltalio.host.doctor_assistant.model.address.AddressSelectBean

interface AreaAdapterInter {
    fun OnAreaclick(bean: AddressSelectBean.Data.ProvinceList.CityList.AreaList)
}
