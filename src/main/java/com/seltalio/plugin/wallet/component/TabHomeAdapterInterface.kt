/*
 * Callback that receives the tab chosen in TabHomeAdapter.
 */
package com.seltalio.plugin.wallet.component

interface TabHomeAdapterInterface {
    fun onTabSelect(index: TabIndex)
}
