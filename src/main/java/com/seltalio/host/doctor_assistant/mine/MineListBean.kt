package com.seltalio.host.doctor_assistant.mine

import com.seltalio.host.doctor_assistant.mine.view.MineBeanEnum
import com.seltalio.host.doctor_assistant.mine.view.MineListEnum

/**
 * One row of the Mine tab: its place in its card (type), the entry (info), the hint at the row's
 * end (prompt) and an optional second line (prompt2).
 */
data class MineListBean(
    var type: MineListEnum,
    var info: MineBeanEnum,
    var prompt: String? = "",
    var prompt2: String? = null
)
