/*
 * Models a tax-invoice list response grouped by month, each month holding its invoices; lists
 * default to empty mutable lists.
 */
package com.seltalio.plugin.wallet.entity

/**
 * 税务发票列表
 * **/
data class TaxInvoiceListEntity(
    val `data`: MutableList<Data> = mutableListOf(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val invoiceList: MutableList<Invoice> = mutableListOf(),
        val month: String? = ""
    ) {
        /**
         * month is the only var field here, so it can be reassigned after construction.
         */
        data class Invoice(
            val id: Int? = 0,
            val invoiceSum: Int? = 0,
            val submitDt: Long? = 0,
            val taxPaymentEnd: Long? = 0,
            val taxPaymentStart: Long? = 0,
            var month: String? = "",
            val specialType: Int? = 0
        )
    }
}
