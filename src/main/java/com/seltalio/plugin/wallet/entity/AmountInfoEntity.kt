/*
 * Holds account amounts split into arrived and not-arrived totals as Long values.
 */
package com.seltalio.plugin.wallet.entity

//账户金额
data class AmountInfoEntity(
        val `data`: Data? = Data(),
        val message: String? = "",
        val status: String? = ""
) {
    /**
     * The project fields are var and default to an all-projects label with id -1.
     */
    data class Data(
            val arrivalAmount: Long? = 0L,
            val noArrivalAmount: Long? = 0L,
            var projectName: String? = "全部项目",
            var projectId: Long? = -1
    )
}
