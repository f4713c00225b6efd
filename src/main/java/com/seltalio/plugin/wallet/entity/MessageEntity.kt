/*
 * Adds mutable open-status fields to CommonConfig; openStatus defaults to 3.
 */
package com.seltalio.plugin.wallet.entity

data class MessageEntity(
    var openStatus: Int? = 3,
    var bfOpenReason: String? = "",
    var tongdaoCode:String?=""
) : CommonConfig()
