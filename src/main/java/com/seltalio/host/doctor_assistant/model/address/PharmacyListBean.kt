/*
 * Models a response carrying message, status and a list of id and pharmacyName pairs, with every
 * field defaulted.
 */
package com.seltalio.host.doctor_assistant.model.address

data class PharmacyListBean(
    val data: List<Data> = emptyList(),
    val message: String = "",
    val status: String = ""
){
    data class Data(
        val id: Int = 0,
        val pharmacyName: String = ""
    )
}
