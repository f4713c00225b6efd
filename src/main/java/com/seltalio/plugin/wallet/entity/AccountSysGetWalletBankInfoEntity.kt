/*
 * Holds a bank info response whose nested data carries card number, bank name, node and full name,
 * each nullable with empty-string defaults.
 */
package com.seltalio.plugin.wallet.entity

data class AccountSysGetWalletBankInfoEntity(
        val `data`: Data? = Data(),
        val message: String? = "",
        val status: String? = ""
) {
    data class Data(
            val bankCardNumber: String? = "",
            val bankName: String? = "",
            val bankNode: String? = "",
            val fullName: String? = ""
    )
}
