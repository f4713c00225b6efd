/*
 * Lists Item0Data entries as rows, each with a title, a value or hint, an optional icon and an
 * optional arrow that makes the row clickable. The list passed in is held in listdata, whose size
 * is the item count, and each bind reads one entry by position.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.bean.Item0Data
import com.evribex.app.adapter.SmartRecyclerHolder

class Item0Adapter(context: Context?,data:List<Item0Data>?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun getItemCount(): Int {
        return listdata.size
    }

    var listdata :List<Item0Data> = ArrayList<Item0Data>()

    /**
     * A null context throws here during construction, and null data throws the same way in init.
     */
    var context: Context? = context!!

    var layoutHelper : LayoutHelper? = LinearLayoutHelper()

    init {
        listdata = data!!
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.component_item0, parent, false)

        return SmartRecyclerHolder(
            v
        )
    }

    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    ) {
        val bean=listdata.get(position)
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_subtitle).setText(bean.title)
        // A non-blank centent is shown in the c141413 color; otherwise the hint is shown in
        // cE6E6E8, and a null hint gives empty text. For example, a centent of " " counts as
        // blank, so the hint appears.
        if (!bean.centent.isNullOrBlank()){
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select).setTextColor(context!!.resources.getColor(R.color.c141413))
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select).setText(bean.centent?:"")
        }else{
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select).setTextColor(context!!.resources.getColor(R.color.cE6E6E8))
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select).setText(bean.hint?:"")
        }
        // Only visibility is set here; no image is loaded into iv_icon.
        if (bean.icon.isNullOrBlank()){
            holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_icon).visibility=View.GONE
        }else{
            holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_icon).visibility=View.VISIBLE
        }
        holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_callback).visibility=if (bean.callback ==null) View.GONE else View.VISIBLE
        // The row listener is cleared when there is no callback because holders are reused.
        // Without this, a row recycled from a clickable entry would still fire that entry's
        // callback.
        if(bean.callback!=null){
            holder.rootView!!.findViewById<LinearLayout>(R.id.root).setOnClickListener {
                bean.callback!!.OnItemViewClick()
            }
        }else{
            holder.rootView!!.findViewById<LinearLayout>(R.id.root).setOnClickListener(null)
        }
    }

}
