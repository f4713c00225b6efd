/*
 * Data class holding non-null data, message and status strings.
 */
package com.seltalio.host.doctor_assistant.model

data class BaseModel (
        val data: String,
        val message: String,
        val status: String

)
