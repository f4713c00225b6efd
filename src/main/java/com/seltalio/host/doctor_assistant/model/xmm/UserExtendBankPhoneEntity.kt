/*
 * Wraps status and message around a payload with a boolean flag and a phone string.
 */
package com.seltalio.host.doctor_assistant.model.xmm

data class UserExtendBankPhoneEntity(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val flag: Boolean? = false,
        val phone: String? = ""
    )
}
