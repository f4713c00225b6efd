/*
 * Holds a bank list response whose non-null data defaults to an empty list, and each entry extends
 * CommonConfig.
 */
package com.seltalio.plugin.wallet.entity

data class BannkListEntity(
        val `data`: List<Data> = mutableListOf(),
        val message: String? = "",
        val status: String? = ""
) {
    data class Data(
            val bankCode: String? = "",
            val bankName: String? = ""
    ) : CommonConfig()
}
