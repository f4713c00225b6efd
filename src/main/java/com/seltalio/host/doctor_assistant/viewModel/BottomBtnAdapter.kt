/*
 * A vlayout adapter for one sticky button row. It shows title with a length-based text size, shows
 * select as the selected state and text color, and forwards taps to the OnBottomBtnAdapterInter it
 * receives.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.evribex.app.adapter.SmartRecyclerHolder

class BottomBtnAdapter(context: Context,title:String?,inter:OnBottomBtnAdapterInter): DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    /**
     * This helper is created once and returned from onCreateLayoutHelper, and passing false makes
     * the row stick to the end rather than the start.
     */
    var layoutHelper: StickyLayoutHelper? =StickyLayoutHelper(false)
    var title: String? = title ?: ""
    var inter: OnBottomBtnAdapterInter? = inter
    var bean: ProjectInfoBean.Data? = null
    /**
     * This starts true, and binding maps it to the selected state and to color c141413 versus
     * c90908E, so a change needs a rebind.
     */
    var select=true
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SmartRecyclerHolder {
            val view=LayoutInflater.from(context).inflate(R.layout.adapter_bottm_bar,parent,false)
            return SmartRecyclerHolder(view)
        }
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    ) {
        // Both sizes are dimension pixels converted by FinalKit.px2dip and then passed to
        // setTextSize.
        val max=FinalKit.px2dip(context!!.getResources().getDimension(R.dimen.qb_px_18))
        val min=FinalKit.px2dip(context!!.getResources().getDimension(R.dimen.qb_px_14))
        // A null or blank title keeps the layout's own text and size, but the listener and color
        // below still apply.
        if (!title.isNullOrBlank()){
            holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).text=title
            // Long titles get the smaller text size
            if(title!!.length>8){
                holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).setTextSize(min)
            }else{
                holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).setTextSize(max)
            }
        }
            // The listener is set again on every bind, and each tap calls inter.
            holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).setOnClickListener {
                inter!!.OnBottomBtnClick()
            }
            holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).setSelected(select)
            holder.rootView!!.findViewById<TextView>(R.id.tv_btoom).setTextColor(context!!.resources.getColor(if (select)
                R.color.c141413
            else
                R.color.c90908E))

    }

    override fun getItemCount(): Int  {
        return 1
    }


}
