/*
 * Nested data classes describe a response whose fields are all nullable or defaulted, so a bare
 * constructor call yields empty strings, zero amounts and empty lists.
 */
package com.seltalio.host.doctor_assistant.model.userCancellation

//金额未消耗解冻
data class CheckUserAmountNotReceived(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * Only title and msg are var, so they alone can be reassigned after construction.
     */
    data class Data(
        val dataList: DataList? = DataList(),
        var title: String? = "",
        var msg: String? = "",
        val type: String? = ""
    ) {
        /**
         * Data.type stays a raw String, so match it against a constant's type property, for
         * example TYPE.NEXT.type equals "200".
         */
        enum class TYPE(val type: String) {//类型1金额未消耗 2 正在服务项目 3交易中 200 跳转下一步
            JIN_E("1"),
            JIN_Y_E("2"),
            JIAO_YI("3"),
            NEXT("200")
        }

        /**
         * Both lists are non-null and default to empty mutable lists.
         */
        data class DataList(
            val exitPaymentAmount: Long? = 0L,
            val exitPaymentList: MutableList<ExitPayment> = mutableListOf(),
            val exitProjectList: MutableList<ExitProject> = mutableListOf()
        ) {
            data class ExitPayment(
                val orderPrice: Long? = 0L,
                val projectName: String? = ""
            )

            data class ExitProject(
                val endDt: String? = "",
                val projectName: String? = "",
                val startDt: String? = ""
            )
        }
    }
}
