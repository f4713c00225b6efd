/*
 * Holds a wallet list response: a status and message around a Data page, whose entries carry a
 * timestamp, id, price, type labels, pay status, project name and confirm flag.
 */
package com.seltalio.plugin.wallet.entity

data class WalletListEntity(
    val data: Data = Data(),
    val message: String = "",
    val status: String = ""
) {
    /**
     * Every field has a default, so each class can be built with no arguments; nullable strings
     * default to empty and isConfirm to -1, not null.
     */
    data class Data(
        val hasMore: Boolean = false,
        val list: MutableList<ListEntity> = mutableListOf(),
        val price: Long = 0,
        val total: Int = 0
    ) {
        /*
        "createDt": 1596253354000,
            "id": 5,
            "price": 10000.0,
            "tableType": "service",
            "type": "credit",
            "typeName": "服务打赏"
         */
        data class ListEntity(
            val createDt: Long = 0,
            val id: Int = 0,
            val price: Long = 0,
            val tableType: String = "",
            val type: String = "",
            val typeName: String? = "",
            val payStatus: Int = 0,
            val projectName: String? = "",
            val taskDt: String? = "",
            val isConfirm: Int? = -1
        ):CommonConfig()
    }
}
