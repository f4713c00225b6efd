/*
 * Callback through which CityAdapter reports each tapped city, selected or not.
 */
package com.seltalio.host.doctor_assistant.mine.view

import com.seltalio.host.doctor_assistant.model.address.AddressSelectBean

interface CityAdapterInter {
    fun OnCityclick(bean: AddressSelectBean.Data.ProvinceList.CityList)
}
