/*
 * Models a response that lists, for each year, its months as strings, together with message and
 * status.
 */
package com.seltalio.plugin.configurable.entity.main

data class DateMonthEntity(
    val data: List<Data>? = ArrayList(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val month: List<String> = ArrayList(),
        val year: String? = ""
    )
}
