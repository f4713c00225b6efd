/*
 * Response envelope holding a status, a message and nested account details; each field is nullable
 * but defaults to empty or zero.
 */
package com.seltalio.host.doctor_assistant.model.user

data class UnavailableEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: Int? = 0
) {
    data class Data(
        val cardId: String? = "",
        val customerServicePhoneDesc: String? = "",
        val fullName: String? = "",
        val unavailablePhone: String? = "",
        val whetherAuth: String? = "",
    )
}
