/*
 * Holds a response listing, for each year string, its month strings.
 */
package com.seltalio.plugin.wallet.entity

data class DetailMonthEntity(
        val `data`: List<Data>,
        val message: String,
        val status: String
) {
    data class Data(
            val month: List<String>,
            val year: String
    )
}
