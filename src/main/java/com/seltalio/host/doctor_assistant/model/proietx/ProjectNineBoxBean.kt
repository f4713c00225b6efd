/*
 * Response wrapping one TabData, with status and message as strings defaulting to empty.
 */
package com.seltalio.host.doctor_assistant.model.proietx

data class ProjectNineBoxBean(
    val data: getProjectList.Data.TabData? = null,
    val message: String = "",
    val status: String = "")
