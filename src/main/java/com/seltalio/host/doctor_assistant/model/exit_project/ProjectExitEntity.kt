/*
 * Models a paged project response: Data holds the hasMore flag, total and the items, each carrying
 * project, enterprise and audit identifiers with task counts.
 */
package com.seltalio.host.doctor_assistant.model.exit_project

data class ProjectExitEntity(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
            val hasMore: Boolean? = false,
            val list: MutableList<ItemEntity> = mutableListOf(),
            val price: Any? = Any(),
            val total: Int? = 0
    ) {
        data class ItemEntity(
                val auditPassTaskCount: Int? = 0,
                val settledInId: Long? = 0,
                val projectType: Long? = 0,
                val auditStatus: Int? = 0,
                val outId: Long? = 0,
                val enterpriseId: Long? = 0,
                val projectName: String? = "",
                val projectId: Long? = 0,
                val userId: Long? = 0,
                val allTaskCount: Long? = 0
        )
    }
}
