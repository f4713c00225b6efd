/*
 * Data class with a nullable integer data field that defaults to 0.
 */
package com.seltalio.host.doctor_assistant.model

data class CommonIntModel(
    val `data`: Int? = 0,
    val message: String = "",
    val status: String = ""
)
