/*
 * Row holder whose callback and marker are optional and default to null.
 */
package com.seltalio.plugin.wallet.component.bean

data class Item3Data(
    var title: String = "",
    var centent: String = "",
    var callback: Item3DataCallback? = null,
    var marker: Any? = null
)
