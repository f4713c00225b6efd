/*
 * These are the callbacks a row fires; TraListAdapter calls only onConfirmClick and onLookClick.
 */
package com.seltalio.plugin.wallet.offline.adapter

import com.seltalio.plugin.wallet.offline.entity.TraListEntity

interface TraListAdapterInter  {

    fun onConfirmClick(bean: TraListEntity.Data.Data_2)
    fun onLookClick(bean: TraListEntity.Data.Data_2)
    fun onItemClick(bean: TraListEntity.Data.Data_2)
}
