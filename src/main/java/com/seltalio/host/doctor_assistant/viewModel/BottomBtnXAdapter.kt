/*
 * Sticky single-button bottom bar for a project's detail list. The button's label and selected
 * state come from the project's underStatus and auditStatus. A click hands the same
 * ProjectInfoBean.Data to OnBottomBtnXAdapterInter. The label and state are only computed in
 * onBindViewHolder.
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

class BottomBtnXAdapter(context: Context,inter:OnBottomBtnXAdapterInter,baseModel:ProjectInfoBean.Data?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context
    var inter: OnBottomBtnXAdapterInter
    var baseModel:ProjectInfoBean.Data?
    init {
        this.context = context
        this.inter=inter
        this.baseModel=baseModel
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_bottm_bar, parent,false))
    }

    override fun getItemCount(): Int {
        // The row always exists, but it stays unbound when baseModel is null because
        // onBindViewHolder returns early.
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A new helper is built on every call.
        return StickyLayoutHelper(false)
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        if (baseModel==null)return
        val h_18 = FinalKit.px2dip(context.resources.getDimension(R.dimen.qb_px_18))
        val w_14= FinalKit.px2dip(context.resources.getDimension(R.dimen.qb_px_14))

        var ProjectType=baseModel?.projectType
        // A null underStatus becomes -1, which falls into the else branch and shows "未知状态".
        var UnderStatus=baseModel?.underStatus?:-1
        var is_join=false

        //只有一个按钮
        var text2= "承接项目"
        // 1 keeps the default label but counts as joined; 2 and 3 replace the label and count as
        // joined; 4 keeps the default label and stays not joined.
        when(UnderStatus){
           1->{
               is_join=true
           }
           2->{text2 = "已申请，审核中......"
               is_join=true
           }
           3->{text2 = "执行项目"
               is_join=true
           }
           4->{
           }
           else->text2 = "未知状态"
           }
        // auditStatus 1 overrides both results whatever underStatus was; for example, underStatus
        // 4 with auditStatus 1 shows "资质审核中..." as selected.
        if (baseModel?.auditStatus==1){
            is_join=true
            text2="资质审核中..."
        }

        with(holder.rootView!!){
            findViewById<TextView>(R.id.tv_btoom).setText(text2)
            findViewById<TextView>(R.id.tv_btoom).isSelected=is_join
            // The click is forwarded whatever is_join is, so the callback must check the status
            // itself.
            findViewById<TextView>(R.id.tv_btoom).setOnClickListener { inter.OnBottomBtnClick(baseModel) }
            // is_join also chooses the text colour, c141413 when joined and c90908E otherwise.
            findViewById<TextView>(R.id.tv_btoom).setTextColor(this@BottomBtnXAdapter.context.resources.getColor(if (is_join) R.color.c141413 else R.color.c90908E))
        }
    }
}
