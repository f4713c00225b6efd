/*
 * Carries a plan id and its isPlanClose flag, both defaulting to 0.
 */
package com.seltalio.plugin.configurable.ai.ui.entity

/**
 * 切换计划状态  启动关闭计划
 */
data class SwitchPlanStatusEntity(
    val data: Data? = Data()
) {
    data class Data(
        val id: Int? = 0,
        val isPlanClose: Int? = 0
    )
}
