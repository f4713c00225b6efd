/*
 * Holds a parsed bill detail response: a status, a message and an optional Data record of payment
 * fields, which can pick a receipt background image from its pay passageway code.
 */
package com.seltalio.plugin.wallet.entity

data class BillDetailEntity(
        val `data`: Data? = Data(),
        val message: String = "",
        val status: String = ""
) {
    /**
     * Every field is nullable, so readers must handle null even though each has a default.
     */
    data class Data(
            val bankName: String? = "",
            val enterpriseName: String? = "",
            val finishPayDt: Long? = 0,
            val id: Int? = 0,
            val orderNo: String? = "",
            val price: Long? = 0,
            val projectName: String? = "",
            val remark: String? = "-",
            val taskDt: String? = "",
            val bankPayVoucherUrl: String? = "",
            val createDt: Long? = 0,
            val payPassagewayName: String? = "",
            val payPassagewayCode: String? = ""
    ) {
        /**
         * Returns an image address only for ZB or FY codes; any other code, including null, gives
         * an empty string.
         */
        fun voucherBGM(): String {
            return when (payPassagewayCode) {
                AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.ZB.value ->
                    "https://cdn.receipts.example/WEB/XCX/img/receipt0313.png"
                AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.FY.value ->
                    "https://cdn.receipts.example/WEB/XCX/img/receipt-fy.jpg"
                else -> ""
            }
        }
    }
}
