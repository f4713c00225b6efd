package com.seltalio.plugin.wallet.component.bean

data class MainItemData(
        var centent: String = "",
        var tag: Any?
) {
    /**
     * isBlank already covers length zero, so this is true only when centent holds a non-whitespace
     * character.
     */
    fun isNotNull(): Boolean {
        return !centent.isBlank() && centent.length != 0
    }
}
