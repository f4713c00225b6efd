/*
 * Receives a wallet row's entity when the row or its confirm button is tapped.
 */
package com.seltalio.plugin.wallet.component

import com.seltalio.plugin.wallet.entity.WalletListEntity

interface WalletItemAdapterInter {
    fun onItemClick(bean: WalletListEntity.Data.ListEntity)
    fun onConfirmClick(bean: WalletListEntity.Data.ListEntity)
}
