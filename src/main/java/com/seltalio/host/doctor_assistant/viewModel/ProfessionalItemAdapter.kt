/*
 * Lays out certification entries as a three-column grid, one cell per entry of list, each with a
 * name, an icon and a status badge. onBindViewHolder picks the badge from the entry's authStatus
 * and forwards taps to callback with the entry's ItemBean. The callback must be assigned before a
 * cell is tapped, or the click throws. The list is read by index both at bind and at click time,
 * so replacing it needs an adapter refresh.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.back.ItemBean
import com.seltalio.host.doctor_assistant.model.certification.CertificationListEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class ProfessionalItemAdapter(
    context: Context,
    var list: List<CertificationListEntity.Data>
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context? = context
    /**
     * Three columns. The gaps and margins are applied when the layout helper is requested.
     */
    var layoutHelper: GridLayoutHelper? = GridLayoutHelper(3)
    var callback: ProfessionalItemAdapterCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_professional_itemx,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Each call sets gaps of 32 between rows and columns, side margins of 32 and auto-expand off,
     * all on the same helper instance, which is then returned.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        layoutHelper!!.setVGap(32)
        layoutHelper!!.setHGap(32)
        layoutHelper!!.setMarginLeft(32)
        layoutHelper!!.setMarginRight(32)
        layoutHelper!!.setAutoExpand(false)
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val view = holder.rootView!!
        // A missing viewBean leaves the name empty, and the next line then passes a null drawable,
        // which clears the icon.
        view.findViewById<TextView>(R.id.tv_name).text = this.list[position].viewBean?.name ?: ""
        view.findViewById<ImageView>(R.id.iv_icon)
            .setImageDrawable(this.list[position].viewBean?.icon)
        view.setOnClickListener {
            // Reads the entry by the bound position at click time. Its viewBean must be non-null
            // here, or the click throws.
            this.callback!!.Onclick(this.list[position].viewBean!!)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Status 0 (not certified) and 3 (not passed) share one badge view with different text.
        // Status 2 (certified) uses a second view. Status 1 (in progress) shows a third view whose
        // text comes from the layout. Each branch hides the other two views. Any other value
        // leaves all three views as they were.
        when (list[position].authStatus) {
            0 -> {
                //未认证
                view.findViewById<TextView>(R.id.tv_stata_fasa_view).text = "未认证"
                view.findViewById<TextView>(R.id.tv_stata_fasa_view).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_stata_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_ing_view).visibility = View.GONE
            }
            1 -> {
                //认证中
                view.findViewById<TextView>(R.id.tv_stata_fasa_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_stata_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_ing_view).visibility = View.VISIBLE
            }
            2 -> {
                //已认证
                view.findViewById<TextView>(R.id.tv_stata_view).text = "已认证"
                view.findViewById<TextView>(R.id.tv_stata_fasa_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_ing_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_stata_view).visibility = View.VISIBLE
            }
            3-> {
                //未通过
                view.findViewById<TextView>(R.id.tv_stata_fasa_view).text = "未通过"
                view.findViewById<TextView>(R.id.tv_stata_fasa_view).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_stata_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_ing_view).visibility = View.GONE
            }
            else -> {}
        }
    }


    interface ProfessionalItemAdapterCallback {
        fun Onclick(bean: ItemBean)
    }
}
