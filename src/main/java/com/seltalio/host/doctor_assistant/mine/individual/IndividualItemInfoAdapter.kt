/*
 * Renders one row per enterprise in a vlayout section using item_individual_info_listitem. Each
 * row shows the enterprise name, the user name stored in FinalKit under AppConfig.USER_NAME, the
 * enterprise card and a status text. The adapter does not act on taps of tv_wanshan itself. It
 * passes the row's id to the IndividualItemInfoAdapterInterFace given at construction, so the
 * hosting screen decides what follows, and then reports the click to Sensors Data.
 */
package com.seltalio.host.doctor_assistant.mine.individual

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.individual.IndividuaListEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.config.AppConfig

/**
 * 个体户企业信息列表
 */
class IndividualItemInfoAdapter(context: Context, data: List<IndividuaListEntity.Data>?,individual:IndividualItemInfoAdapterInterFace) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context:Context?
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    var list:List<IndividuaListEntity.Data>?=null
    /**
     * Receives the enterprise id of a row whose tv_wanshan is tapped.
     */
    var individual:IndividualItemInfoAdapterInterFace?=null
    init {
        this.context=context
        this.list=data
        this.individual=individual
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.item_individual_info_listitem, parent, false))
    }

    override fun getItemCount(): Int {
       return list!!.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView?.findViewById<TextView>(R.id.tv_name)?.text=list!![position]?.enterpriseName
        // Every row shows the same stored user name, not a value from the enterprise data. A null
        // or empty stored value shows "未完善" instead.
        holder.rootView?.findViewById<TextView>(R.id.tv_people)?.text=if (FinalKit.fetchString(AppConfig.USER_NAME).isNullOrEmpty()) "未完善" else FinalKit.fetchString(AppConfig.USER_NAME)
        // A null or empty enterpriseCard also falls back to the "未完善" text.
        holder.rootView?.findViewById<TextView>(R.id.tv_code)?.text=if (list!![position]?.enterpriseCard.isNullOrEmpty()) "未完善" else list!![position]?.enterpriseCard
        // Only an isConfirm of exactly 0 gives "未完善". Any other value, for example 1, gives "已完善".
        holder.rootView?.findViewById<TextView>(R.id.tv_info)?.text=if (list!![position]?.isConfirm==0) "未完善" else "已完善"
        if (list!=null){
            if (!list!!.isEmpty()){
                val id_2=list!![position].id
                // Only tv_wanshan gets a listener here, not the whole row as in
                // IndividualItemAdapter.
                holder.rootView?.findViewById<TextView>(R.id.tv_wanshan)?.setOnClickListener {
                individual?.OnClickInter(list!![position].id)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        }
    }
}
