/*
 * Gives Item2Adapter a way to report row clicks to its host.
 */
package com.seltalio.plugin.wallet.component

interface Item2AdapterInter {
    fun onWalletSelect()
}
