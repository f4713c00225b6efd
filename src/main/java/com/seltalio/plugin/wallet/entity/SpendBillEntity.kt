/*
 * Holds a bill-detail response: a message and status around one nullable Data record of payment
 * fields. Every field is nullable with an empty or zero default, so missing keys still yield an
 * object. Data also picks the voucher watermark image from its payment channel code.
 */
package com.seltalio.plugin.wallet.entity

/**账单详情**/
data class SpendBillEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val bankName: String? = "",
        val createDt: Long? = 0,
        val finishPayDt: Long? = 0,
        val id: Int? = 0,
        val orderNo: String? = "",
        val payStatus: Int? = 0,
        val price: Long? = 0,
        val remark: String? = "",
        val servicePrice: Long? = 0,
        val arrivalPrice: Long? = 0,
        val bankPayVoucherUrl: String? = "",
        val payFullName: String? = "",
        val payOrderNo: String? = "",
        val payPassagewayName: String? = "",
        val payPassagewayCode: String? = "",
    ) {
        //凭证要用的水印图
        fun voucherBGM(): String {
            // Compares the channel code with the ZB and then the FY enum values; any other code
            // returns an empty string instead of an image address.
            return if (payPassagewayCode == AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.ZB.value) {
                "https://cdn.wallet-app.example/WEB/XCX/img/receipt0313.png"
            } else if (payPassagewayCode == AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.FY.value) {
                "https://cdn.wallet-app.example/WEB/XCX/img/receipt-fy.jpg"
            } else {
                ""
            }
        }
    }
}
