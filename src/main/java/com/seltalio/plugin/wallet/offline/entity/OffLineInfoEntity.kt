/*
 * Same shape as the bank info response plus bankNode, but with no defaults, so every field must be
 * passed, possibly as null.
 */
package com.seltalio.plugin.wallet.offline.entity

data class OffLineInfoEntity(
    val `data`: Data?,
    val message: String?,
    val status: String?
) {
    data class Data(
        val bankCardNumber: String?,
        val bankName: String?,
        val bankNode: String?,
        val bankPhone: String?,
        val fullName: String?
    )
}
