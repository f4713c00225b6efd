/*
 * Renders one sticky footer row for a project settings screen, whose confirm button label and
 * action depend on the audit status in bean. Binding sets the label for statuses 1, 2 and 3 and
 * wires two click handlers. One opens customer service through the App singleton. The other either
 * hands bean to callback for resubmission when the status is 3, or finishes activity. Both
 * handlers report the click to Sensors Data after acting.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class ProjectInfoBottomAdapter(
    var context: Context, var activity: Activity, var bean: ProjectSettingInfoBean.Data?,
    var callback: ProjectInfoBottomAdapterCallback?,
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val model = SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.project_info_bottom, parent, false)
        )
        return model
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        // Passing false makes vlayout stick this row to the end of the list instead of the start,
        // so the buttons stay pinned at the bottom.
        return StickyLayoutHelper(false)
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val rootView = holder.rootView!!
        // Any other status, or a null bean, leaves the label as the layout defines it.
        if (bean?.auditStatus == 1) {
            rootView.findViewById<AppCompatTextView>(R.id.confirm_tv).text = "资质审核中..."
        } else if (bean?.auditStatus == 2) {
            rootView.findViewById<AppCompatTextView>(R.id.confirm_tv).text = "知道了"
        } else if (bean?.auditStatus == 3) {
            rootView.findViewById<AppCompatTextView>(R.id.confirm_tv).text = "重新提交"
        }
        rootView.findViewById<AppCompatTextView>(R.id.tv_kefu).setOnClickListener {
            App.get().gotoKefu(activity)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rootView.findViewById<AppCompatTextView>(R.id.confirm_tv).setOnClickListener {
            if (bean?.auditStatus == 3) {
                // bean cannot be null here, because the status check just above already read 3
                // from it.
                callback?.gotoResubmit(bean!!)
            } else {
                activity.finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }
    }

    interface ProjectInfoBottomAdapterCallback {
        fun gotoResubmit(bean: ProjectSettingInfoBean.Data)
    }
}
