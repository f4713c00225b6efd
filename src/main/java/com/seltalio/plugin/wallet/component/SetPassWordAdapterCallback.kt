/*
 * Receives the text entered in SetPassWordAdapter once input finishes.
 */
package com.seltalio.plugin.wallet.component

interface SetPassWordAdapterCallback {
    fun onEditFinish(msg: String)
}
