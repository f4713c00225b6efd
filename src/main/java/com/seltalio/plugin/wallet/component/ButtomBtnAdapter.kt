/*
 * Shows a single bottom button labelled with title and passes taps to ButtomBtnAdapterInter. isBtn
 * switches between an active look, where a tap calls back, and a muted look, where a tap is only
 * tracked. A null or blank title gives the section no rows, so the button is absent.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class ButtomBtnAdapter(var context: Context?, var title: String?, inter: ButtomBtnAdapterInter) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var isBtn: Boolean = true
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var inter: ButtomBtnAdapterInter? = inter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        var view: View =
            LayoutInflater.from(context).inflate(R.layout.component_bottom_btn, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, a title of "  " gives 0 rows, so onBindViewHolder never runs for this
        // section.
        return if (title?.isNotBlank() == true) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        var view = holder.rootView!!
        view.rootView.findViewById<TextView>(R.id.tv_root).text = title
        // The listener covers the whole row, not just the label. isBtn is read at tap time, not at
        // bind time.
        holder.rootView!!.setOnClickListener {

            if (isBtn) {

                // Throws if inter was set to null while isBtn is true.
                inter!!.onButtomBtnOnclick()
            }
            // Tracking runs on every tap, even when the callback is skipped.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // isBtn picks the background: f7e00b when active, fdf7bf when muted.
        holder.rootView!!.findViewById<TextView>(R.id.tv_root)
            .background =
            if (isBtn) context!!.resources.getDrawable(R.drawable.shape_color_f7e00b_radius_all6)
            else context!!.resources.getDrawable(R.drawable.shape_color_fdf7bf_radius_all6)

        holder.rootView!!.rootView.findViewById<TextView>(R.id.tv_root).setTextColor(
            if (isBtn) context!!.resources.getColor(com.zdtx.todo.widget.R.color.c141413)
            else context!!.resources.getColor(com.zdtx.todo.widget.R.color.c90908E)
        )

    }
}
