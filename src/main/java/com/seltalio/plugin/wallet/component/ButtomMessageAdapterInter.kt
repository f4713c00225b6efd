/*
 * Callback a ButtomMessageAdapter calls when its active button is tapped.
 */
package com.seltalio.plugin.wallet.component

interface ButtomMessageAdapterInter {
    fun onButtomBtnOnclick()
}
