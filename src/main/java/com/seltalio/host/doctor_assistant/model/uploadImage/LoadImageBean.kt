/*
 * Response holding a nullable data string; message and status are required and non-null.
 */
package com.seltalio.host.doctor_assistant.model.uploadImage

data class LoadImageBean(
    val `data`: String? = "",
    val message: String,
    val status: String
)
