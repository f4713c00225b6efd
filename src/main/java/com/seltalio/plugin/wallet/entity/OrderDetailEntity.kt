/*
 * Models a response whose data list holds order entries; any absent value defaults to an empty
 * string or zero.
 */
package com.seltalio.plugin.wallet.entity

data class OrderDetailEntity(
    val data: List<Data> = ArrayList(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val enterpriseName: String? = "",
        val finishPayDt: Long? = 0L,
        val projectName: String? = "",
        val taskDt: String? = "",
        val taskPrice: Long? = 0
    )
}
