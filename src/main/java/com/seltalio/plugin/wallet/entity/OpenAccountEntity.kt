/*
 * Holds a status, a message and a nested account record as immutable data classes with no logic of
 * their own. Every property is nullable and has a default, so each class can be built with no
 * arguments.
 */
package com.seltalio.plugin.wallet.entity

/**
 * data defaults to a new Data() rather than null, so a default-built entity has a record whose
 * fields are empty strings or zeros.
 */
data class OpenAccountEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * The Any-typed fields each default to a separate Any() instance, so two default Data()
     * objects are not equal.
     */
    data class Data(
        val bankCardNumber: String? = "",
        val bankName: String? = "",
        val bankNode: String? = "",
        val bankPhone: String? = "",
        val bfOpenDt: Any? = Any(),
        val bfOpenReason: String? = "",
        val cardAddress: String? = "",
        val cardBirthday: String? = "",
        val cardEndDt: String? = "",
        val cardFanUrl: String? = "",
        val cardNation: String? = "",
        val cardSex: Int? = 0,
        val cardSignOrganization: String? = "",
        val cardStartDt: String? = "",
        val cardType: String? = "",
        val cardZhengUrl: String? = "",
        val createDt: Long? = 0,
        val id: Int? = 0,
        val isStop: Any? = Any(),
        val moneyBalance: Long? = 0,
        val occupationType: String? = "",
        val openBankName: String? = "",
        val openBankNode: String? = "",
        val openStatus: Int? = 0,
        val requestNo: Any? = Any(),
        val userId: Int? = 0,
        val zbAccount: String? = "",
        val zbBankCardNumber: String? = "",
        val zbBankName: String? = "",
        val zbBankNode: String? = "",
        val zbBankOpenName: String? = "",
        val zbBankOpenNode: String? = ""
    )
}
