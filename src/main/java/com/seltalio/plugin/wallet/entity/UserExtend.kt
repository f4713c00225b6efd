/*
 * Three nested immutable data classes form one tree: a status and message pair around a Data
 * payload, which holds a card id, a full name and a record of bank, identity-card, account and
 * balance fields. Every property is nullable but has a non-null default, so a no-argument
 * construction yields a complete tree of empty strings, zeros and fresh nested objects.
 */
package com.seltalio.plugin.wallet.entity

/**
 * Defaults apply only when an argument is omitted; passing null explicitly keeps null, so readers
 * still need null checks on each level.
 */
data class UserExtend(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * Each Data gets its own new SaasAllianceUserExtend by default, so instances never share a
     * nested object.
     */
    data class Data(
        val cardId: String? = "",
        val fullName: String? = "",
        val saasAllianceUserExtend: SaasAllianceUserExtend? = SaasAllianceUserExtend()
    ) {
        /**
         * Flag-like Int fields such as isStop, openStatus and isSetUpPayPassword default to 0, so
         * a default 0 cannot be told apart from a supplied 0.
         */
        data class SaasAllianceUserExtend(
            val bankCardNumber: String? = "",
            val bankName: String? = "",
            val bankNode: String? = "",
            val bankPhone: String? = "",
            val bfOpenDt: Long? = 0,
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
            val isSetUpPayPassword: Int? = 0,
            val isStop: Int? = 0,
            val moneyBalance: Long? = 0,
            val occupation: String? = "",
            val occupationType: String? = "",
            val openBankName: String? = "",
            val openBankNode: String? = "",
            val openStatus: Int? = 0,
            val payPassword: String? = "",
            val personalScaleBalance: Long? = 0,
            val requestNo: String? = "",
            val userId: Int? = 0,
            val zbAccount: String? = "",
            val zbBankCardNumber: String? = "",
            val zbBankName: String? = "",
            val zbBankNode: String? = "",
            val zbBankOpenName: String? = "",
            val zbBankOpenNode: String? = ""
        )
    }
}
