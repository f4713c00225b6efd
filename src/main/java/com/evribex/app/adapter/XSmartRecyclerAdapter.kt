/*
 * Adapter base that wraps each row view in a SmartRecyclerHolder and forwards binding to the
 * subclass's doBing.
 */
package com.evribex.app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.plugin.afinal.adapter.SmartRecyclerAdapter

abstract class XSmartRecyclerAdapter<T>(layout: Int, data: List<T>) :
    SmartRecyclerAdapter<T>(layout, data) {

    /**
     * A null view throws here, and onBind casts back to this holder type.
     */
    override fun onCreate(convertView: View?, viewType: Int): RecyclerView.ViewHolder =
        SmartRecyclerHolder(convertView!!)

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, position: Int, data: T) =
        doBing(viewHolder as SmartRecyclerHolder, position, data)

    abstract fun doBing(holder: SmartRecyclerHolder, position: Int, data: T)
}
