/*
 * Models a response whose data groups invoices by month: each Data pairs a month string with its
 * Invoice list, and every field has a default.
 */
package com.seltalio.plugin.wallet.entity

data class InvoiceListEntity(
        val `data`: List<Data>? = ArrayList(),
        val message: String? = "",
        val status: String? = ""
) {

    data class Data(
            val invoiceList: List<Invoice>? = ArrayList(),
            val month: String? = ""
    ) {
        /**
         * Only month is declared var, so it alone can be reassigned after an Invoice is built.
         */
        data class Invoice(
                val enterpriseName: String? = "",
                val id: Int? = 0,
                val invoiceDt: Long? = 0,
                val invoicePrice: Long? = 0,
                val invoiceSum: Int? = 0,
                var month: String? = "",
                val enterpriseTaxCode:String? = "",

                val specialType:Int?=0
        )
    }
}
