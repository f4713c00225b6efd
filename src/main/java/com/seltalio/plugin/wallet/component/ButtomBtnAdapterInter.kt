/*
 * Callback a ButtomBtnAdapter calls when its active button is tapped.
 */
package com.seltalio.plugin.wallet.component

interface ButtomBtnAdapterInter {
    fun onButtomBtnOnclick()
}
