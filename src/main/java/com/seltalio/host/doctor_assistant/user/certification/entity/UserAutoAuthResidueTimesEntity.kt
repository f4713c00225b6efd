/*
 * Models a response with an integer data value defaulting to 0.
 */
package com.seltalio.host.doctor_assistant.user.certification.entity

data class UserAutoAuthResidueTimesEntity(
    val data: Int? = 0,
    val message: String = "",
    val status: String = ""
)
