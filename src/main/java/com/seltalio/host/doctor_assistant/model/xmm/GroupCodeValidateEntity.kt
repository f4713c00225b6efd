/*
 * Wraps a status and message around a payload of msg text, a time and a type code.
 */
package com.seltalio.host.doctor_assistant.model.xmm

data class GroupCodeValidateEntity(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val msg: String? = "",
        val time: Int? = 0,
        val type: Int? = 0,
    )
}
