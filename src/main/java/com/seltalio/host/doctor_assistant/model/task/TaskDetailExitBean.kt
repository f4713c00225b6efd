/*
 * Holds a plan-list response; data defaults to a Data with an empty planList and total 0.
 */
package com.seltalio.host.doctor_assistant.model.task

data class TaskDetailExitBean(
    val `data`: Data? =Data() ,
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val planList: List<TaskDetailBean.Data.Plan>? = ArrayList(),
        val total: Int? = 0
    ) {

    }
}
