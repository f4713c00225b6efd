/*
 * Callback that receives the province item tapped in ProvinceAdapter.
 */
package com.seltalio.host.doctor_assistant.mine.view

import com.seltalio.host.doctor_assistant.model.address.AddressSelectBean

interface ProvinceAdapterInter {
    fun Onclick(bean: AddressSelectBean.Data.ProvinceList)
}
