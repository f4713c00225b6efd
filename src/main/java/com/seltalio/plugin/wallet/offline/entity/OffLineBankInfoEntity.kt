/*
 * Bank card response with status, message and holder details; every field has a default, so it can
 * be built with no arguments.
 */
package com.seltalio.plugin.wallet.offline.entity

data class OffLineBankInfoEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = "0"
) {
    data class Data(
        val bankCardNumber: String? = "",
        val bankName: String? = "",
        val bankPhone: String? = "",
        val fullName: String? = ""

    )
}
