/*
 * Wraps status and message around a payload whose one field is an integer isShow.
 */
package com.seltalio.host.doctor_assistant.model.xmm

data class IsShowXmmWindEntity(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val isShow: Int? = 0
    )
}
