package com.seltalio.plugin.wallet.component.bean

/**
 * The callback has no default, so every Item0Data must be built with one.
 */
data class Item0Data(
    var title: String = "",
    var callback: Item0AdapterInter
)
