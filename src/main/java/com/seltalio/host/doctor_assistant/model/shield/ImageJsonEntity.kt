/*
 * Holds a response of status, message and a nested Data record of image strings with x and y
 * integers.
 */
package com.seltalio.host.doctor_assistant.model.shield

data class ImageJsonEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * Every field has a default, so Data() can be built with no arguments.
     */
    data class Data(
        val charImage: String? = "",
        val cutoutImage: String? = "",
        val operationImage: String? = "",
        val originImage: String? = "",
        val shadeImage: String? = "",
        val type: String? = "",
        val x: Int? = 0,
        val y: Int? = 0
    )
}
