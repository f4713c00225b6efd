/*
 * Binds each Item3Data as a row showing its title and centent. Only items with a callback get a
 * right arrow and a click listener on the value view. getItemCount reads the size of listdata, so
 * replacing or changing that list needs a notify call before rows reflect it.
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
import com.seltalio.plugin.wallet.component.bean.Item3Data
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * Both arguments are asserted non-null in the property initializers. Passing null for either
 * throws during construction, despite the nullable parameter types.
 */
class Item3Adapter(context: Context?, data: List<Item3Data>?) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context!!
    var listdata = data!!;
    /**
     * One helper is created per adapter and returned by onCreateLayoutHelper. Setting it to null
     * before the adapter asks for it makes that call throw.
     */
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.component_item3, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun getItemCount(): Int {
        return listdata.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        var bean = listdata.get(position)
        var v = holder.rootView!!
        v.findViewById<AppCompatTextView>(R.id.tv_subtitle).text = bean.title
        v.findViewById<AppCompatTextView>(R.id.tv_select).text = bean.centent


        // The null branch clears both the drawable and the listener. Without this, a recycled view
        // would keep the arrow and click action of an earlier item.
        if (bean.callback == null) {
            v.findViewById<AppCompatTextView>(R.id.tv_select)
                .setCompoundDrawables(null, null, null, null);
            v.findViewById<AppCompatTextView>(R.id.tv_select).setOnClickListener(null)
        } else {
            var drawable = context!!.resources.getDrawable(R.drawable.arrow_rit_gray)
            // setCompoundDrawables does not size the drawable itself. Without bounds taken from
            // the minimum size, the arrow would draw at zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            v.findViewById<AppCompatTextView>(R.id.tv_select).setCompoundDrawables(
                null, null,
                drawable, null
            );
            // The listener is only set when a callback exists and is cleared otherwise, so a
            // recycled view does not keep an earlier item's listener.
            v.findViewById<AppCompatTextView>(R.id.tv_select).setOnClickListener {
                // The lambda captures the bean bound at this position, so a click goes to that
                // item's callback.
                bean.callback!!.OnItemViewClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }


    }
}
