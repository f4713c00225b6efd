/*
 * Plan status response whose Data is Serializable and is what AiViewCallback.openFragment
 * receives; isPlanClose and id are var, so holders can change them.
 */
package com.seltalio.plugin.configurable.ai.ui.entity

import java.io.Serializable

data class PlanStatusAndValidEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val customerCount: Int? = 0,
        val customerStatus: Int? = 0,
        var isPlanClose: Int? = 0,
        val planCountStatus: Int? = 0,
        val planStatus: Int? = 0,
        var id: Int? = 0
    ):Serializable
}
