/*
 * Shows a list of project exit items as rows in a single linear vlayout section, one inflated
 * item_my_project view per entry. Each row shows fixed labels, the project name and two task
 * counts, with "-" when a value is null. The row's action text, its colour and the arrow's
 * selected state all come from auditStatus. Taps on the detail view and the action text go to
 * MyProjectCallback.
 */
package com.seltalio.host.doctor_assistant.mine.project.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.mine.project.ui.MyProjectCallback
import com.seltalio.host.doctor_assistant.model.exit_project.ProjectExitEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class ItemXAdapter(
    private val context: Context,
    var list: List<ProjectExitEntity.Data.ItemEntity>,
    val callback: MyProjectCallback?
) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        var mRootView = LayoutInflater.from(context).inflate(
            R.layout.item_my_project, parent, false
        )

        return SmartRecyclerHolder(mRootView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        // Returns before list[position] is read when the list is empty.
        if (list.isEmpty()) return

        var item = list[position]
        holder.rootView!!.findViewById<TextView>(R.id.item_tv_title0).text = "项目名称"
        holder.rootView!!.findViewById<TextView>(R.id.item_tv_title1).text = "已提交数"
        holder.rootView!!.findViewById<TextView>(R.id.item_tv_title4).text = "审核通过"
        holder.rootView!!.findViewById<TextView>(R.id.item_tv_centent0).text = item.projectName?:"-"
        // The template turns the count into text, or "-" when the count is null.
        holder.rootView!!.findViewById<TextView>(R.id.item_tv_centent1).text = "${item.allTaskCount?:"-"}"
        holder.rootView!!.findViewById<TextView>(R.id.item_tv_centent4).text = "${item.auditPassTaskCount?:"-"}"
        val tv_zhixing = holder.rootView!!.findViewById<TextView>(R.id.tv_zhixing)
        // Statuses 0 and 3 use the dark colour, which marks a row where the user can ask to leave;
        // 1 and 2 use the grey colour.
        when (item.auditStatus) {
            0 -> {
                tv_zhixing.text = "申请放弃项目"
                tv_zhixing.setTextColor(tv_zhixing.context.resources.getColor(R.color.c141413))

            }
            1 -> {
                tv_zhixing.text = "放弃项目申请审核中"
                tv_zhixing.setTextColor(tv_zhixing.context.resources.getColor(R.color.c90908E))

            }
            2->{
                tv_zhixing.text = "已退出该项目"
                tv_zhixing.setTextColor(tv_zhixing.context.resources.getColor(R.color.c90908E))
            }
            3->{
                tv_zhixing.text = "审核未通过,重新申请放弃项目"
                tv_zhixing.setTextColor(tv_zhixing.context.resources.getColor(R.color.c141413))
            }
        }

        val iv_arrow = holder.rootView!!.findViewById<ImageView>(R.id.iv_arrow)
        // The arrow's selected state follows the same split: selected for 0 and 3, not selected
        // for 1 and 2.
        when (item.auditStatus) {
            0 -> {
                iv_arrow.isSelected = true
            }
            1 -> {
                iv_arrow.isSelected = false
            }
            2->{
                iv_arrow.isSelected = false
            }
            3->{
                iv_arrow.isSelected = true
            }
        }

        //项目详情
        holder.rootView!!.findViewById<TextView>(R.id.item_tv_call0).setOnClickListener {
            callback!!.projectDetail(item)
        }

        holder.rootView!!.findViewById<TextView>(R.id.tv_zhixing).setOnClickListener {
            // A null status is treated as 0 here. Only 0 and 3 forward the item to
            // projectDetailZhixing; taps in states 1 and 2 do nothing.
            when (item.auditStatus?:0) {
                0 -> {
                    callback!!.projectDetailZhixing(item)
                }
                1 -> {
                }
                2->{
                }
                3->{
                    callback!!.projectDetailZhixing(item)
                }
            }
        }
    }
}
