/*
 * Wraps a status and message around a payload holding msg text and an integer time.
 */
package com.seltalio.host.doctor_assistant.model.xmm

data class IsAllowInputEntity(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val msg: String? = "",
        val time: Int? = 0
    )
}
