/*
 * Models a response that holds a list of bank entries plus message and status strings, all
 * defaulting to empty.
 */
package com.seltalio.plugin.wallet.entity

data class OpenBankListEntity(
    val data: List<Data> = ArrayList(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val bankAdress: String? = "",
        val bankCode: String? = "",
        val bankNo: String? = "",
        val branchName: String? = ""
    ) : CommonConfig()
}
