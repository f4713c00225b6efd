/*
 * Models a status response that carries one plan record with department, target type and template
 * fields.
 */
package com.seltalio.plugin.configurable.entity.main

data class OpenPlanStatusEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val departmentId: Int? = 0,
        val departmentName: String? = "",
        val firstDepartmentId: Int? = 0,
        val firstDepartmentName: String? = "",
        val onOrOff: String? = "0",
        val targetType: Int? = 0,
        val templateName: String? = ""
    )
}
