package com.seltalio.host.doctor_assistant.mine.view

/**
 * Marks where a row sits in a list, which decides its position-based styling.
 */
enum class MineListEnum{
    UNLL,//全部
    TOP,//上面item
    BOTTOM,//最后一个item
    ALL//单个item
}
