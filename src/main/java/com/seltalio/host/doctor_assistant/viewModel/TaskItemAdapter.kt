/*
 * Base vlayout adapter with one row per plan in list. Each row tap reports the plan and its
 * position to a TaskItemAdapterCallback, and the tap is also tracked. It also turns a plan's
 * auditStatus into a label and a text color, and it formats numbers to two floored decimals.
 * statusText is open, so subclasses can change the labels. statusColor is fixed.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

import java.math.RoundingMode
import java.text.DecimalFormat

abstract class TaskItemAdapter : DelegateAdapter.Adapter<SmartRecyclerHolder> {
    var context: Context?
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var list: List<TaskDetailBean.Data.Plan>
    var callback: TaskItemAdapterCallback? = null
    var select_tag: Boolean = false

    constructor(
        context: Context,
        list: List<TaskDetailBean.Data.Plan>,
        callback: TaskItemAdapterCallback,
        select: Boolean
    ) : super() {
        this.context = context
        this.list = list
        this.callback = callback
        this.select_tag = select

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        return null!!
    }

    override fun getItemCount(): Int {
        // The size is read on every call, so the row count follows whatever list currently holds.
        return list.size
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The bean and position are captured when the row is bound, so a tap reports the values
        // from the last bind of that row.
        val bean = list[position]
        holder.rootView!!.setOnClickListener { view ->
            callback!!.onItemOnclick(bean)
            callback!!.onItemSelect(bean, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }


    /**
     * This works the same as in TaskHeadAdapter: floor rounding to two decimals, so 7.999 gives
     * "7.99".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.00")

        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }

    open fun statusText(bean: TaskDetailBean.Data.Plan?): String {
        // A null bean or null auditStatus becomes -1. This has no branch of its own, so it falls
        // to the unknown label, like any code outside -2 and 0 to 5.
        return when (bean?.auditStatus ?: -1) {
            -2 -> {
                "不可结算"
            }

            0 -> {
                "未提交"
            }

            1 -> {
                "审核中"
            }

            2 -> {
                "审核通过"
            }

            3, -> {
                "审核未通过"
            }

            4 -> {
                "已失效"
            }

            5 -> {
                "已撤回"
            }

            else -> {
                "状态未知"
            }
        }
    }

    fun statusColor(bean: TaskDetailBean.Data.Plan?): Int {
        // These are the same codes as statusText. -2 and 3 share one color, 4 and 5 share another,
        // and every other value, null included, gets R.color.ccccccc.
        val color = when (bean?.auditStatus ?: -1) {
            -2 -> {
                R.color.cf4480c
            }

            0 -> {
                R.color.cF4B20C
            }

            1 -> {
                R.color.c515bf5
            }

            2 -> {
                R.color.c8ae5e3
            }

            3, -> {
                R.color.cf4480c
            }

            4 -> {
                R.color.c141413
            }

            5 -> {
                R.color.c141413
            }

            else -> {
                R.color.ccccccc
            }
        }

        // The color resource id is turned into an ARGB int through context, which must be non-null
        // here.
        return context!!.resources.getColor(color)
    }
}
