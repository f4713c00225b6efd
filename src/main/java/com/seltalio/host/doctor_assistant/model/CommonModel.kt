/*
 * Data class whose untyped data field defaults to a plain Any instance.
 */
package com.seltalio.host.doctor_assistant.model

data class CommonModel(
        val `data`: Any? = Any(),
        val message: String = "",
        val status: String = ""
)
