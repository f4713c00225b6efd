package com.seltalio.plugin.wallet.entity

/**
 * 银行卡信息
 */
data class UserBankExtend(
        val bankCardNumber: String? = "",
        val bankName: String? = "",
        val bankNode: String? = "",
        val bankPhone: String? = "",
        val openBankName: String? = "",
        val openBankNode: String? = ""
) : CommonConfig()
