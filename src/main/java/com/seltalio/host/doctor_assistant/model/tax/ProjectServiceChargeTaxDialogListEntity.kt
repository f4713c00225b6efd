/*
 * Models a response of status, message and a Data payload with an item list and a Long total.
 */
package com.seltalio.host.doctor_assistant.model.tax

/**
 * 项目服务费列表数据
 *
 */
data class ProjectServiceChargeTaxDialogListEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * Defaults give an empty list and a zero total when values are omitted.
     */
    data class Data(
        //列表数据
        val list:ArrayList<Item>? = ArrayList(),
        val sumScaleAmount:Long? = 0
    ) {
        data class Item(
            //id
            val id:Int? = 0,
            //金额
            val incomeAmount:Long? = 0,
            //名称
            val projectName:String? = "",
            val scaleAmount:Long? = 0
        )
    }
}
