/*
 * Models a list response of a message, a status defaulting to "0" and a Data payload of Data_2
 * rows with two nullable Int flags; every property has a default, so each class has a no-argument
 * constructor.
 */
package com.seltalio.plugin.wallet.offline.entity

data class TraListEntity(
    val `data`: Data = Data(),
    val message: String = "",
    val status: String = "0"
) {
    data class Data(
        val list: List<Data_2> = mutableListOf(),
        val isOpenOffLine: Int? = 0,
        val isCanConfirm: Int? = 0
    ) {
        data class Data_2(
            val id: Int? = -1,
            val orderType: Int? = -1,
            val price: Long = 0,
            val projectName: String = "",
            val taskDt: String = "",
            val typeName: String = "",
            val isConfirm: Int? = -1,
        )
    }
}
