/*
 * Holds a cash status response whose data payload is a nullable integer.
 */
package com.seltalio.plugin.wallet.entity

data class CashStatusEntity(
        val `data`: Int? = 0,
        val message: String? = "",
        val status: String? = ""
)
