/*
 * Models a task list reply: status and message wrap Data, which holds ListBean project entries
 * plus a total count and a hasMore flag.
 */
package com.seltalio.host.doctor_assistant.model.task

data class TaskListBean(

        val `data`: Data? = Data(),
        val message: String? = "",
        val status: String? = ""
) {
    /**
     * With no arguments, Data has an empty list, total 0 and hasMore false.
     */
    data class Data(
            val hasMore: Boolean? = false,
            val list: List<ListBean>? = ArrayList(),
            val total: Int? = 0
    ) {
        data class ListBean(
                val bgUrl: String? = "",
                val projectId: Int? = 0,
                val projectName: String? = "",
                val projectType: Int? = 0,
                val userId: Int? = 0,
                val count: Int? = 0
        )
    }
}
