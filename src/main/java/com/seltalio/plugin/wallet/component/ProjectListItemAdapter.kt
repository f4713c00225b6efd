/*
 * Shows a single-choice project list on top of XSmartRecyclerAdapter, with a check mark only on
 * the row whose projectId equals seleId. Tapping an unchecked row reports its position and data to
 * the callback. Tapping the checked row does nothing. Nothing in this class changes seleId, so the
 * caller must set it and refresh the list.
 */
package com.seltalio.plugin.wallet.component

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.entity.ProjectListEntity.Data
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class ProjectListItemAdapter(layout:Int,list:List<Data>) : XSmartRecyclerAdapter<Data>(layout,list) {
    var list:List<Data> = list
    var layout:Int = layout
    /**
     * It starts at -1, so no row is checked unless a project has id -1.
     */
    var seleId :Long? = -1

    var callback:ProjectListItemAdapterCallback ?=null
    interface ProjectListItemAdapterCallback{
        fun onRootViewClick(position:Int,data:Data)
    }
    override fun doBing(holder: SmartRecyclerHolder, position: Int, data: Data) {
        // INVISIBLE keeps the mark's layout space, so the row does not shift when the selection
        // moves.
        holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_check_mark).visibility = if(data.projectId!=seleId){
            View.INVISIBLE
        }else{
            View.VISIBLE
        }

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = data.projectName?:""
        holder.rootView!!.setOnClickListener {
            // The mark's visibility stands in for "already selected", which makes repeat taps on
            // the chosen row no-ops.
            if( holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_check_mark).visibility == View.VISIBLE){
                return@setOnClickListener
            }
            // The position is the one captured at bind time. With no callback set, the tap is
            // dropped.
            this.callback?.onRootViewClick(position,data)
        }
    }

}
