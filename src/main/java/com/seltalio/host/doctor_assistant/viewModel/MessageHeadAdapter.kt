/*
 * Draws a single sticky header for the message list with a state icon, a clear action and a
 * select-all delete action, all reported through a MessageAction. Whether the list is empty picks
 * the icon and gates the clear action. The select field sets the clear icon's state and gates the
 * delete-all action.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.mine.message.ui.action.MessageAction
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.config.AppConfig

class MessageHeadAdapter(context: Context, itemDataList: List<MessageWarnModel.Data>?, callback: MessageAction) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context

    /**
     * The no-argument constructor makes the header stick to the start edge of the list.
     */
    var layoutHelper: StickyLayoutHelper? = StickyLayoutHelper()

    var callback: MessageAction? = callback

    /**
     * 头部消息全选删除
     */
    var select=true
    var itemDataList: List<MessageWarnModel.Data>? = null

    init {
        this.itemDataList=itemDataList
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_message_head, parent, false)

        return SmartRecyclerHolder(
            v
        )
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    ) {
        // itemDataList must be non-null by bind time or this throws. An empty list picks the
        // noselect image and any entries pick the select image, and the path is appended to
        // AppConfig.youpyComment.
        var imUrlutl=if(itemDataList!!.isEmpty())"/tuisong_head_noselect.png" else "/tuisong_head_select.png"
        holder.rootView!!.findViewById<TextView>(R.id.im_clear_icon).isSelected=select
        Glide.with(context!!).load(AppConfig.youpyComment+imUrlutl).into(holder.rootView!!.findViewById(R.id.im_icon))

        //清空按钮
        holder.rootView!!.findViewById<TextView>(R.id.tv_content).setOnClickListener {
            // The list is read at tap time, not bind time, so a list assigned after binding
            // decides whether delMessage runs.
            if(itemDataList!!.isNotEmpty()){
                callback!!.delMessage()
            }
        }

        /**
         * 全选删除
         */
        holder.rootView!!.findViewById<TextView>(R.id.tv_head).setOnClickListener {
            if(select){
                callback!!.OnClear()
            }
        }

    }


}
