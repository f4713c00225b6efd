/*
 * Shows one row with a title and a tappable value. Tapping the value calls
 * Item4AdapterCallback.onSelect and then reports the click to Sensors analytics. A null title or
 * value is stored as an empty string at construction. dateViewIsShow sets the value view's
 * selected state, but only when the row is bound, so the caller must rebind after changing it.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class Item4Adapter(
    context: Context,
    title: String?,
    selectVul: String?,
    var callback: Item4AdapterCallback?
) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var title=title?:""
    var selectVul=selectVul?:""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.component_title_select_date, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // layoutHelper is declared below, but its initializer runs at construction, before the
        // adapter asks for a helper.
        return layoutHelper!!
    }
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        var v = holder.rootView!!
        v.findViewById<AppCompatTextView>(R.id.tv_title).text = title
        v.findViewById<AppCompatTextView>(R.id.tv_select).text = selectVul
        // Selected state mirrors dateViewIsShow, which starts false.
        v.findViewById<AppCompatTextView>(R.id.tv_select).isSelected =
            dateViewIsShow
        v.findViewById<AppCompatTextView>(R.id.tv_select)
            .setOnClickListener {
                // The callback is nullable but asserted here, so tapping the value with no
                // callback set throws.
                callback!!.onSelect()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
    }
    var dateViewIsShow = false
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Implemented by the host to react when the value view is tapped.
     */
    interface Item4AdapterCallback {
        fun onSelect()
    }
}
