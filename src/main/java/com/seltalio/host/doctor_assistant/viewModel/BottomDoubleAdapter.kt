/*
 * Sticky bottom bar with a left and a right button for a vlayout list. Null titles are stored as
 * "". The row exists only when the right title is non-empty. Each button's click goes to the
 * matching BottomDoubleAdapterInter method, and the left button's selected state mirrors the
 * select field.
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
import com.evribex.app.adapter.SmartRecyclerHolder

class BottomDoubleAdapter(context: Context, rit_title:String?, left_title:String?, inter:BottomDoubleAdapterInter) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * Read only while binding, so a change shows only after the row is rebound, for example with
     * notifyDataSetChanged.
     */
    var select=false
    var rit_title: String? ="" //右边标题
    var left_title: String? ="" //左边标题
    var context: Context?
    var layoutHelper: StickyLayoutHelper? = StickyLayoutHelper(false)
    var inter: BottomDoubleAdapterInter?
    init {
        this.context = context
        this.inter=inter
        this.rit_title = rit_title?:""
        this.left_title= left_title?:""
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_bottm_double_bar, parent,false))
    }

    override fun getItemCount(): Int {
        // Only the right title decides visibility; for example, right "" with left "取消" gives 0
        // rows, and the left button is not shown.
        return if (rit_title.isNullOrEmpty()) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        with(holder.rootView!!){
            findViewById<TextView>(R.id.tv_left_btoom).isSelected=select
            findViewById<TextView>(R.id.tv_left_btoom).text=left_title
            findViewById<TextView>(R.id.tv_rit_btoom).text=rit_title
            findViewById<TextView>(R.id.tv_left_btoom).setOnClickListener {
                // inter is never null after init, so the !! only fails if the field is later set
                // to null.
                inter!!.OnLeftBottomClick()
            }
            findViewById<TextView>(R.id.tv_rit_btoom).setOnClickListener {
                inter!!.OnRitBottomClick()
            }
        }
    }
}
