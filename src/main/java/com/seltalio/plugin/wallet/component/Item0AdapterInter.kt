/*
 * Callbacks for a row's select tap and its edited text.
 */
package com.seltalio.plugin.wallet.component

public interface Item0AdapterInter{
    fun onSelect( index: Int,type:Int)
    fun onItemEditChange( index: Int,txt:String)

}
