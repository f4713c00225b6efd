/*
 * Binds LimitDept department entries into rows of the project_ke_dialog_item_item layout. Each
 * name goes into tv_title, and the label is hidden when the name is null or empty.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.common.group.SimpleQuickAdapter
import com.seltalio.host.doctor_assistant.model.proietx.LimitDept

class SingleKeshiAdapter(list: List<LimitDept.Data>?) :
    SimpleQuickAdapter<LimitDept.Data>(R.layout.project_ke_dialog_item_item, list) {


    override fun convert(helper: BaseViewHolder?, item: LimitDept.Data?) {
        var name = item?.name

        if (name == null) name = ""
        // The shown branch restores visibility, so a recycled row becomes visible again after
        // getting a non-empty name.
        if (name.length == 0) {
            // INVISIBLE rather than GONE keeps the label's space, so rows with empty names keep
            // the same height.
            helper!!.itemView.findViewById<AppCompatTextView>(R.id.tv_title).visibility =
                View.INVISIBLE
        } else {
            helper!!.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = name
            helper.itemView.findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.VISIBLE

        }


    }

    /**
     * Matches the layout passed to the superclass constructor.
     */
    override fun getItemLayoutId(): Int {
        return R.layout.project_ke_dialog_item_item
    }
}
