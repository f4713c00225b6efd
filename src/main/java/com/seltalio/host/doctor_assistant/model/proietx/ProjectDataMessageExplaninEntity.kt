package com.seltalio.host.doctor_assistant.model.proietx

/**
 * One tab entry of a project row, read from the assets; message is filled per row from the
 * project's figures.
 */
data class ProjectDataMessageExplaninEntity(
        var type: String? = "",
        var title: String? = "",
        var message: String? = "",
        var icon: String? = ""
)
