/*
 * Holds title, content and left icon; the callback has no default.
 */
package com.seltalio.plugin.wallet.component.bean

data class Item1Data(
    var title: String = "",
    var centent: String = "",
    var leftIcon: String = "",
    var callback: Item1AdapterInter
)
