/*
 * The wallet response shape is a status and message wrapper around a Data block, and every field
 * is nullable with a default, so either class can be built with no arguments.
 */
package com.seltalio.host.doctor_assistant.model.myWallet

data class WalletEntity(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val bankName: String? = "",
        val moneyBalance: Long? = 0,
        val openStatus: String? = "",
        val servicePrice: Long? = 0,
        val extendId:Int? = 0,
        val isExistsPayPassword:String? ="0"
    )
}
