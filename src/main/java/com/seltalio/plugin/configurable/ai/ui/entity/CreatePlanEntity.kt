/*
 * Plan creation response; data defaults to a Data with planStatus 0.
 */
package com.seltalio.plugin.configurable.ai.ui.entity

data class CreatePlanEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val planStatus: Int? = 0
    )
}
