/*
 * Holds a response whose data lists project records, each carrying audit status, project type,
 * type name, introduction and settledOutId, taskId and id numbers.
 */
package com.seltalio.host.doctor_assistant.model.task

data class ProjectOutListBean(
    val data: List<Data>,
    val message: String,
    val status: String
) {
    data class Data(
        val auditStatus: Int,
        val id: Int,
        val introduction: String,
        val projectName: String,
        val projectType: Int,
        val settledOutId: Int,
        val taskId: Int,
        val projectTypeName: String
    ) {

    }
}
