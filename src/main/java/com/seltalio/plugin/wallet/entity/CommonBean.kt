/*
 * Holds a response whose data payload is a nullable string.
 */
package com.seltalio.plugin.wallet.entity

data class CommonBean(
        val `data`: String? = "",
        val message: String? = "",
        val status: String? = ""
)
