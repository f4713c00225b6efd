package com.seltalio.plugin.wallet.entity

/**
 * Every field is nullable but has a default, so a missing key yields Data() or an empty string
 * rather than null, though an explicit null in the payload can still arrive.
 */
data class InvoiceDetailEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {

    data class Data(
        val invoiceList: List<Invoice> = ArrayList(),
        val orderSum: Int? = 0, //订单金额，单位：分
        val fileType: Int? = 1,//是否为账单文件上传     1：否  2：是
        val specialType: Int? = 0//特殊账单状态码     0: 不是特殊账单 1: 是特殊账单
    ) {

        /**
         * Amounts are in fen, so invoiceAmount 12345 means 123.45; the -1 default on
         * invoiceAmount, id and the type codes marks a value that was never supplied.
         */
        data class Invoice(
            val invoiceNo: String? = "",//发票号
            val invoicePic: String? = "",//发票图片Url
            val fileName: String? = "",//文件名
            val url: String? = "",    //文件原始Url
            val id: Int? = -1,      //发票id
            val enterpriseTaxCode: String? = "", //企业税号
            val enterpriseName: String? = "",    //企业名称
            val invoiceDt: Long? = 0,    //开票时间    时间戳
            val invoiceAmount: Int? = -1,//发票金额    单位为分
            val invoiceName: String? = "",//发票抬头
            val sourceType: Int? = -1,   //发票来源     1用户   2账户   3  系统
            val fileType: Int? = -1,      //文件类型     1图片   2 PDF   3 账单
            val createDt: Long? = 0, //  创建时间
            val submitDt: Long? = 0 //   提交时间
        )
    }
}
