/*
 * Renders one sticky footer row in a vlayout DelegateAdapter list, with a confirm button whose
 * label follows the audit status of the held ProjectSettingInfoBean.Data, plus a kefu button. Both
 * clicks go to the host through ProjectFootInfoAdapterCallback and are also reported to
 * SensorsDataAutoTrackHelper. The bean is read only at bind time, so a new value shows only after
 * the row is rebound.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class ProjectFootInfoAdapter(
    var context: Context, var callback: ProjectFootInfoAdapterCallback, var bean: ProjectSettingInfoBean.Data?
) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.progress_foot_message, parent, false)

        return SmartRecyclerHolder(itemView)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Passing false makes the footer stick to the end of the list rather than the start.
        return StickyLayoutHelper(false)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {


        val footView = holder.rootView!!

        // Only statuses 1, 2 and 3 set a label; a null bean or any other status leaves whatever
        // text the layout or an earlier bind put there.
        when(bean?.auditStatus){
            1 ->{
                footView.findViewById<TextView>(R.id.confirm_tv).text = "资质审核中..."
            }
            2 ->{
                footView.findViewById<TextView>(R.id.confirm_tv).text = "确认入驻"
            }
            3 ->{
                footView.findViewById<TextView>(R.id.confirm_tv).text = "重新提交"
            }
        }


        footView.findViewById<TextView>(R.id.confirm_tv).setOnClickListener { view ->
            // Confirm is ignored while the qualification is still under review
            val btnDisable = bean?.auditStatus == 1
            // A null bean or any status other than 1 still reaches callback.confirm().
            if(!btnDisable){
                callback.confirm()
            }
            // Tracking runs after the check, so a click is recorded even when confirm is skipped.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        footView.findViewById<TextView>(R.id.tv_kefu).setOnClickListener { view ->
            callback.gotoKefu()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getItemCount(): Int {
        // Exactly one footer row, even when bean is null.
        return 1
    }


    interface ProjectFootInfoAdapterCallback{
        fun confirm()
        fun gotoKefu()
    }

}
