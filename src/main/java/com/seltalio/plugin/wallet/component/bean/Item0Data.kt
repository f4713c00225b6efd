package com.seltalio.plugin.wallet.component.bean

/**
 * The callback has no default, so every Item0Data must be built with one. type is a ComponentConfig
 * row style and function what a SELECT row picks, as Item0Fragment reads them.
 */
data class Item0Data(
    var title: String = "",
    var callback: Item0AdapterInter,
    var type: Int = 0,
    var hint: String = "",
    var centent: String = "",
    var function: Int = 0
)
