/*
 * Shows task entities as rows in a vlayout DelegateAdapter section, laid out by one
 * LinearLayoutHelper. The constructor takes the caller's list, which must not be null, and keeps
 * it as datas; item count and binding both read from it. For each row, onBindViewHolder fills in
 * the name, status text and colour, a time, an optional start-time line and an optional reviewer.
 * Some of these views are shown or hidden depending on auditStatus and timeType. Tapping a row
 * first passes its entity to the callback and then reports the click to the Sensors analytics
 * helper.
 */
package com.seltalio.plugin.configurable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.kits.DateUtil
import com.seltalio.plugin.configurable.entity.main.TaskListEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class XTaskListAdapter(private val context: Context,mDatas:MutableList<TaskListEntity.Data.Entity>?, private val callback: XTaskListAdapterCallback) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    private val layoutHelper: LinearLayoutHelper =
        LinearLayoutHelper()
    var datas: MutableList<TaskListEntity.Data.Entity> = ArrayList()

    init {
        // The !! throws NullPointerException when null is passed. The list is kept by reference,
        // not copied, so changes the caller makes to it are seen here.
        this.datas = mDatas!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view: View =LayoutInflater.from(context).inflate(R.layout.adapter_task_item_c, parent, false)

        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
       return datas.size
    }
    /**
     * Maps the same codes 0–3 to the same labels as TabEnum B–E; any other value gets the
     * unknown-status label.
     */
    fun statusText(bean: TaskListEntity.Data.Entity): String {//检测状态
        return when (bean.auditStatus) {
            0 -> "未提交"
            1 -> "审核中"
            2 -> "审核通过"
            3 -> "审核未通过"
            else -> "状态未知"
        }
    }
    /**
     * Uses the same status codes as statusText to choose a colour resource from another module's R
     * class. Unmatched codes fall back to the ccccccc colour.
     */
    fun statusColor(bean: TaskListEntity.Data.Entity): Int {//检测状态颜色
        return when (bean.auditStatus) {
            0 -> {
                context.getResources().getColor(com.zdtx.todo.widget.R.color.cF4B20C)
            }

            1 -> {
                context.getResources().getColor(com.zdtx.todo.widget.R.color.c515bf5)
            }

            2 -> {
                context.getResources().getColor(com.zdtx.todo.widget.R.color.c8ae5e3)
            }

            3 -> {
                context.getResources().getColor(com.zdtx.todo.widget.R.color.cf4480c)
            }

            else -> {
                context.getResources().getColor(com.zdtx.todo.widget.R.color.ccccccc)
            }
        }
    }
    /**
     * Returns the same helper instance on every call, so vlayout always lays out this section with
     * one linear layout.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Relies on the holder having a root view, which onCreateViewHolder always supplies.
        val rootView= holder.rootView!!
        // Holders are recycled, so these views are reset before binding; the name title is
        // overwritten a few lines below.
        rootView.findViewById<AppCompatTextView>(R.id.tv_task_item_name_title).text="名称"
        rootView.findViewById<TextView>(R.id.tv_task_item_start_time_title).text="开始时间"
        rootView.findViewById<TextView>(R.id.tv_task_item_tiem).text=""
        val element=datas.get(position)
        rootView.findViewById<AppCompatTextView>(R.id.tv_task_item_name_title).text= element.titleName ?:"任务编码"
        rootView.findViewById<TextView>(R.id.tv_task_item_auditStatus).setText(statusText(element))
        rootView.findViewById<TextView>(R.id.tv_task_item_auditStatus).setTextColor(statusColor(element))
        // Both branches of the when below replace this text. A null or zero finishDt gives an
        // empty string here.
        rootView.findViewById<TextView>(R.id.tv_task_item_tiem).text =if ((element.finishDt?:0L)>0L) DateUtil.toDate(element.finishDt?:0L, DateUtil.DATE_FORMAT_M).toString() else ""
        // The customer name is used when present; a null or empty name falls back to taskCode.
        if (element.customerName.isNullOrEmpty()){
            rootView.findViewById<TextView>(R.id.tv_task_item_name_content).text= element.taskCode ?:""
        }else{
            rootView.findViewById<TextView>(R.id.tv_task_item_name_content).text= element.customerName ?:""
        }
        when(element.auditStatus){
            // Unsubmitted tasks show saveDt, or "-" when it is missing, and hide the start-time
            // row.
            0->{
                rootView.findViewById<TextView>(R.id.tv_task_item_tiem).text =if ((element.saveDt?:0L)>0L) DateUtil.toDate(element.saveDt?:0L, DateUtil.DATE_FORMAT_M).toString() else "-"
                rootView.findViewById<TextView>(R.id.tv_task_item_start_time_title).visibility=View.GONE
                rootView.findViewById<TextView>(R.id.tv_task_item_start_time_conten).visibility=View.GONE
            }
            else->{
                // Other statuses prefer finishDt, then saveDt, then "-". For example, a finishDt
                // of 0 with a set saveDt shows the save date.
                rootView.findViewById<TextView>(R.id.tv_task_item_tiem).text =if ((element.finishDt?:0L)>0L) DateUtil.toDate(element.finishDt?:0L, DateUtil.DATE_FORMAT_M).toString() else if ((element.saveDt?:0L)>0L) DateUtil.toDate(element.saveDt?:0L, DateUtil.DATE_FORMAT_M).toString() else "-"
                rootView.findViewById<TextView>(R.id.tv_task_item_start_time_title).visibility=View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_task_item_start_time_conten).visibility=View.VISIBLE
                when(element.timeType){
                    // Time types 1 and 2 show timeTitle and one line: the start date, then
                    // start–end times in DATE_FORMAT3. A null start or end is formatted as 0L.
                    1,2->{
                        rootView.findViewById<TextView>(R.id.tv_task_item_start_time_title).text=element.timeTitle.toString()
                        rootView.findViewById<TextView>(R.id.tv_task_item_start_time_conten).text=DateUtil.toDate(element.startDt?:0L,DateUtil.DATE_FORMAT2).toString() +"\t\t "+DateUtil.toDate(element.startDt?:0L,DateUtil.DATE_FORMAT3).toString() +"-"+DateUtil.toDate(element.endDt?:0L,DateUtil.DATE_FORMAT3).toString()
                    }
                    else->{
                        // Any other time type hides the start-time row again right after it was
                        // made visible.
                        rootView.findViewById<TextView>(R.id.tv_task_item_start_time_title).visibility=View.GONE
                        rootView.findViewById<TextView>(R.id.tv_task_item_start_time_conten).visibility=View.GONE
                    }
                }
            }
        }

        // A null reviewer becomes an empty string, so both reviewer views stay hidden unless the
        // name has non-blank text.
        val csoAuditUser=element?.csoAuditUser?:""
        rootView.findViewById<TextView>(R.id.tv_task_item_review_title).visibility=if (csoAuditUser.isNullOrBlank()) View.GONE else View.VISIBLE
        rootView.findViewById<TextView>(R.id.tv_task_item_review_title).text="审核人"
        rootView.findViewById<TextView>(R.id.tv_task_item_review_content).visibility=if (csoAuditUser.isNullOrBlank()) View.GONE else View.VISIBLE
        rootView.findViewById<TextView>(R.id.tv_task_item_review_content).text=csoAuditUser
        // The lambda captures the entity at bind time, so a recycled row reports the entity it was
        // most recently bound to.
        rootView.setOnClickListener{
            callback.onTaskListItemCallback(element)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
