/*
 * Response whose nullable Data payload carries two nullable strings, url and thumURL; every field
 * defaults to null.
 */
package com.seltalio.host.doctor_assistant.model.uploadImage

class ZizhiImageBean(
    val `data`: Data? = null,
    val message: String? = null,
    val status: String? = null
) {
    data class Data(
        val thumURL: String? = null,
        val url: String? = null
    )
}
