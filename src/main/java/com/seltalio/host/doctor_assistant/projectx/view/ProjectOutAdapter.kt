/*
 * Shows one row per project in a vlayout DelegateAdapter section, laid out by a single
 * LinearLayoutHelper created in init. Binding fills in the type name, project name and
 * introduction. It also sets a status label's text and colour from auditStatus and wires two click
 * targets to the OnProjectOutImp callback. Clicks go through that callback, so the host decides
 * what happens. Every click on either target is also passed to SensorsDataAutoTrackHelper.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.task.ProjectOutListBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

public class ProjectOutAdapter(
    context: Context,
    lists: List<ProjectOutListBean.Data>,
    onProjectImp: OnProjectOutImp
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * The empty default is replaced in init by the constructor's list.
     */
    var lists: List<ProjectOutListBean.Data> = ArrayList()
    var context: Context? = null
    /**
     * Returns the helper made in init, so the !! holds by the time vlayout asks for it.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    var layoutHelper: LayoutHelper? = null
    var onProjectImp: OnProjectOutImp? = null

    /**
     * Runs after the field initializers above it, which set these fields to defaults. The values
     * assigned here are the ones that stay.
     */
    init {
        this.context = context
        layoutHelper = LinearLayoutHelper()
        this.lists = lists
        this.onProjectImp = onProjectImp
    }

    /**
     * Every row inflates project_out_adapter. All view lookups happen later, by id on rootView,
     * during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.project_out_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        if (lists != null && lists.get(position) != null) {
            val bean: ProjectOutListBean.Data = lists.get(position)
            // An empty type name hides item_tv with INVISIBLE, so the view still keeps its space.
            // Both branches set the visibility because a recycled holder may carry the other
            // state.
            if (bean.projectTypeName.length == 0) {
                holder.rootView!!.findViewById<View>(R.id.item_tv).setVisibility(View.INVISIBLE);
            } else {
                holder.rootView!!.findViewById<View>(R.id.item_tv).setVisibility(View.VISIBLE);
                (holder.rootView!!.findViewById<View>(R.id.item_tv) as TextView).text =
                    bean.projectTypeName
            }
            (holder.rootView!!.findViewById<View>(R.id.name_tv) as TextView).text = bean.projectName
            (holder.rootView!!.findViewById<View>(R.id.content_tv) as TextView).text = bean.introduction
            // The listener captures this bind's bean, and binding the holder again replaces the
            // listener.
            holder.rootView!!.findViewById<View>(R.id.item_msg_tv)
                .setOnClickListener(View.OnClickListener setOnClickListener@{
                    if (onProjectImp != null) {
                        // Only auditStatus 0 or 3 forwards the tap, with the id passed as a
                        // string. For any other status the tap is only tracked.
                        if (bean.auditStatus == 0 || bean.auditStatus == 3) {
                            onProjectImp!!.doProjectClick(bean, bean.id.toString())

                        }
                    }
                    // Runs on every tap, whether or not the callback was invoked.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
            holder.rootView!!.findViewById<View>(R.id.xiangqing_tv)
                .setOnClickListener(View.OnClickListener setOnClickListener@{
                    if (onProjectImp != null) {
                        // Unlike the status tap, the details tap is forwarded whatever the
                        // auditStatus.
                        onProjectImp!!.doProjectInfoClick(bean.id.toString())

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
            // The label text and colour are picked per auditStatus. Status 1 gets #4583FF, status
            // 3 gets #FEA50F, and statuses 0 and 2 get #111111.
            if (bean.auditStatus == 0) {
                (holder.rootView!!.findViewById<View>(R.id.item_msg_tv) as TextView).text = "申请放弃项目>"
                (holder.rootView!!.findViewById<View>(R.id.item_msg_tv) as TextView).setTextColor(
                    Color.parseColor(
                        "#111111"
                    )
                )
            } else if (bean.auditStatus == 1) {
                (holder.rootView!!.findViewById<View>(R.id.item_msg_tv) as TextView).text = "申请审核中"
                (holder.rootView!!.findViewById<View>(R.id.item_msg_tv) as TextView).setTextColor(
                    Color.parseColor(
                        "#4583FF"
                    )
                )
            } else if (bean.auditStatus == 2) {
                (holder.rootView!!.findViewById<View>(R.id.item_msg_tv) as TextView).text = "已退出该项目"
                (holder.rootView!!.findViewById<View>(R.id.item_msg_tv) as TextView).setTextColor(
                    Color.parseColor(
                        "#111111"
                    )
                )
            } else if (bean.auditStatus == 3) {
                (holder.rootView!!.findViewById<View>(R.id.item_msg_tv) as TextView).text =
                    "申请未通过，重新申请>"
                (holder.rootView!!.findViewById<View>(R.id.item_msg_tv) as TextView).setTextColor(
                    Color.parseColor(
                        "#FEA50F"
                    )
                )
            }
        }
    }

    /**
     * Implemented by the host, which receives the bean or its id as a string.
     */
    interface OnProjectOutImp {
        fun doProjectClick(bean: ProjectOutListBean.Data?, id: String?)
        fun doProjectInfoClick(id: String?)
    }
}
