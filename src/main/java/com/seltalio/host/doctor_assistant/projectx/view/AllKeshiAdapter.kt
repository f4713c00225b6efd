/*
 * Lists LimitDept groups, and each row shows the group name above a two-column grid of that
 * group's entries drawn by SingleKeshiAdapter.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.common.group.SimpleQuickAdapter
import com.seltalio.host.doctor_assistant.model.proietx.LimitDept
import org.jetbrains.anko.find

class AllKeshiAdapter(
    context: Context, var list: List<LimitDept>?
) : SimpleQuickAdapter<LimitDept>(
    R.layout.project_ke_dialog_item,
    list
) {

    /**
     * Each bind sets a new GridLayoutManager and SingleKeshiAdapter on the row's nested
     * RecyclerView, which replaces whatever a recycled row held. A null item passes a null list
     * and a null title.
     */
    override fun convert(helper: BaseViewHolder?, item: LimitDept?) {
        helper!!.itemView.find<RecyclerView>(R.id.view_rlv).run {
            layoutManager = GridLayoutManager(this@AllKeshiAdapter.context, 2)
            adapter = SingleKeshiAdapter(item?.getList())
        }
        helper!!.itemView.find<AppCompatTextView>(R.id.tv_title).run {
            text = item?.name
        }
    }


    override fun getItemLayoutId(): Int {
        return R.layout.project_ke_dialog_item
    }
}
