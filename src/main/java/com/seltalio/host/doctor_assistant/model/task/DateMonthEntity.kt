/*
 * Holds a response with status, message and entries pairing a year with its months as strings.
 */
package com.seltalio.host.doctor_assistant.model.task

data class DateMonthEntity(
    val data: List<Data>? = ArrayList(),
    val message:String? = "",
    val status: String? = ""
) {
    data class Data (
        val month: List<String> = ArrayList(),
        val year: String? = ""
    )
}
