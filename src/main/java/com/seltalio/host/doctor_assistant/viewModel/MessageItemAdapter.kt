/*
 * Binds a list of message records into rows of a vlayout linear section and sends row taps to a
 * MessageAction callback. The list, context and callback arrive through the constructor and are
 * kept in nullable fields. onCreateViewHolder inflates one row layout per holder, and
 * onBindViewHolder looks up each view by id on every bind. Each of the three tap targets in a row
 * calls OnItemGoto first, and two of them then call a more specific callback method.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.DateUtil
import com.seltalio.host.doctor_assistant.mine.message.ui.action.MessageAction
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel
import com.evribex.app.adapter.SmartRecyclerHolder

class MessageItemAdapter(context : Context, mutableList: List<MessageWarnModel.Data>,callback : MessageAction) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context : Context ?= null
    var layoutHelper : LinearLayoutHelper ?=LinearLayoutHelper()
    var mutableList : List<MessageWarnModel.Data> = ArrayList()
    var callback: MessageAction?=null
    init {
        this.context = context
        this.mutableList = mutableList
        this.callback = callback
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val rootView=LayoutInflater.from(context).inflate(R.layout.adapter_message_item,parent,false)
        return SmartRecyclerHolder(rootView)
    }

    override fun getItemCount(): Int {
        return mutableList.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        if (!mutableList.isEmpty()){
            val t=mutableList.get(position)

            holder.rootView!!.findViewById<TextView>(R.id.tv_title).text=t.title?:""
            // The unread marker shows only when isRead is 0; any other value, such as 1, hides it.
            holder.rootView!!.findViewById<View>(R.id.tv_state).visibility=if (t.isRead==0) View.VISIBLE else View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_msg).text=t.summary?:""
            // A missing push time is passed to DateUtil.toDate as 0 rather than null.
            holder.rootView!!.findViewById<TextView>(R.id.tv_tiem).text= DateUtil.toDate(t.pushDt?:0,DateUtil.DATE_FORMAT)

            //以下var表示 是否显示前往按钮
            if (t.linkType!=1) {
                holder.rootView!!.findViewById<LinearLayout>(R.id.ll_travel).visibility = View.VISIBLE
            }else{
                holder.rootView!!.findViewById<LinearLayout>(R.id.ll_travel).visibility = View.GONE
            }

            // The label is chosen apart from visibility: linkType 1 hides the button, linkType 11
            // shows it with the verify label, and any other value, such as 3, shows the plain go
            // label.
            if (t.linkType!=11){
                holder.rootView!!.findViewById<TextView>(R.id.tv_travel).text="前往"
            }else{
                holder.rootView!!.findViewById<TextView>(R.id.tv_travel).text="前往验证"
            }

            // A button tap fires OnItemGoto and then OnItemGotoClick, in that order, and callback
            // must be set by then or the !! throws.
            holder.rootView!!.findViewById<LinearLayout>(R.id.ll_travel).setOnClickListener {
                callback!!.OnItemGoto(t,position)
                callback!!.OnItemGotoClick(t,position)
            }
            //点击去处理
            holder.rootView!!.setOnClickListener {
                callback!!.OnItemGoto(t,position)
            }
            //点击咨询用药的IM列表，
            holder.rootView!!.findViewById<LinearLayout>(R.id.ll_im).setOnClickListener {
                callback!!.OnItemGoto(t,position)
                callback!!.OnItemGotoIM(t,position)
            }




        }


    }
}
