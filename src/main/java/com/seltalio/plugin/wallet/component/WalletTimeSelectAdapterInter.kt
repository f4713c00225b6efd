/*
 * Receives the current tab when the summary row is tapped.
 */
package com.seltalio.plugin.wallet.component

interface WalletTimeSelectAdapterInter {
    fun onWalletTimeSelect(type: TabIndex)
}
