/*
 * Models a tax dialog reply: status and message wrap Data, which lists Item rows with income and
 * scale amounts, plus a summed scale amount and optional PaymentMap bank details.
 */
package com.seltalio.host.doctor_assistant.model.tax

data class OfflineServiceChargeTaxDialogListEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val type: Int? = 0,
        val list: ArrayList<Item>? = ArrayList(),
        val sumScaleAmount: Long? = 0,
        val paymentMap: PaymentMap? = null
    ) {
        data class Item(
            val id: Int? = 0,
            val incomeAmount: Long? = 0,
            val projectName: String? = "",
            val scaleAmount: Long? = 0
        )

        data class PaymentMap(
            val companyName: String? = "",
            val bankName: String? = "",
            val branchBankName: String? = "",
            val bankCardNumber: String? = "",
            val bankNode: String? = "",
            val paymentImg: String? = ""
        )
    }
}
