/*
 * Wraps a status and message around a payload with a show flag, title and content.
 */
package com.seltalio.host.doctor_assistant.model.version

data class TipsMessageEntity(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val show: Boolean? = false,
        val title: String? = "",
        val content: String? = ""
    )
}
