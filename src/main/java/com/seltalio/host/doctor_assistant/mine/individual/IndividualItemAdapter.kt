/*
 * Supplies one vlayout DelegateAdapter section that lists enterprise names from
 * IndividuaListEntity.Data, stacked by a LinearLayoutHelper. Each row inflates
 * item_individual_listitem and puts enterpriseName in tv_name. Tapping the whole row asks
 * PluginApi to openSingin for that row's id, then reports the click to Sensors Data.
 */
package com.seltalio.host.doctor_assistant.mine.individual

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.individual.IndividuaListEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * 个体户企业列表
 */
class IndividualItemAdapter(context: Context, data: List<IndividuaListEntity.Data>?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context:Context?
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    /**
     * Holds the reference passed to the constructor. getItemCount and onBindViewHolder both read
     * it directly, so later changes to that list show up on the next bind.
     */
    var list:List<IndividuaListEntity.Data>?=null

    init {
        this.context=context
        this.list=data
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.item_individual_listitem, parent, false))
    }

    override fun getItemCount(): Int {
       return list!!.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView?.findViewById<TextView>(R.id.tv_name)?.text=list!![position]?.enterpriseName
        if (list!=null){
            if (!list!!.isEmpty()){
                val id_2=list!![position].id
                // The listener reads list[position] when the click happens, using the position
                // captured at bind time, and passes that row's id to openSingin with false as the
                // third argument.
                holder.rootView?.setOnClickListener {
                    PluginApi.builder().openSingin(context!!,list!![position].id,false)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        }
    }
}
