/*
 * Receives the header card's back, withdrawal and payment-settings actions.
 */
package com.seltalio.plugin.wallet.component

interface WalletZongAdapterInter {
    fun onfinsh()
    fun onWithdrawal()
    fun onSetPassword(seting: Boolean, bankName: String?)

}
