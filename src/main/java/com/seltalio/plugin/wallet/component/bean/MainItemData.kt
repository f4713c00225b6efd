/*
 * Pairs content text with a nullable tag of generic type.
 */
package com.seltalio.plugin.wallet.component.bean

data class MainItemData<T>(
        var centent: String = "",
        var tag: T?
) {
    /**
     * True only when centent contains a non-whitespace character.
     */
    fun isNotNull(): Boolean {
        return !centent.isBlank() && centent.length != 0
    }
}
