/*
 * Shows push-message cards, each with a title, a summary and action buttons. Tapping any button
 * first sends a GET to the push-message update endpoint with the message id and link type. Only a
 * successful response goes on, either to open IM or to navigate through KeyPointCallback by link
 * type. Card width depends on how many messages the list holds.
 */
package com.seltalio.host.doctor_assistant.viewModel.im

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.listener.KeyPointCallback
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel
import com.seltalio.plugin.afinal.log.ELog
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class PushProjectChildItemAdapter(
    val activity: Activity,
    var list: MutableList<MessageWarnModel.Data>,
    var callback: KeyPointCallback
) : XSmartRecyclerAdapter<MessageWarnModel.Data>(
    R.layout.item_push_goto_item, list
) {
    override fun doBing(holder: SmartRecyclerHolder, position: Int, data: MessageWarnModel.Data) {

        // Any exception while resizing is caught and ignored, so the title, summary and buttons
        // are still bound.
        try {
            // Several cards get the fixed qb_px_310 width so they sit side by side in the
            // horizontal list. A single card fills the width, so 3 messages give three narrow
            // cards and 1 message gives one full-width card.
            if (list.size > 1) {

                // The params object read from the constraint view is changed, then set on the root
                // view.
                val layoutParams =
                    holder.rootView!!.findViewById<ConstraintLayout>(R.id.constraint).layoutParams
                layoutParams.width =
                    holder.rootView!!.context.resources.getDimension(R.dimen.qb_px_310).toInt()
                holder.rootView!!.layoutParams = layoutParams
            } else {
                val layoutParams =
                    holder.rootView!!.findViewById<ConstraintLayout>(R.id.constraint).layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                holder.rootView!!.layoutParams = layoutParams

            }
        } catch (e: Exception) {
        }


        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = data.title
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_content).text = data.summary
        // This button reports the message, then navigates by link type through goto_.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto).setOnClickListener {
            IKonw(data, false)
        }
        // Both IM buttons report the message, then open IM. Only one of them is visible at a time.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto_im).setOnClickListener {
            IKonw(data, true)
        }
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto_im_x).setOnClickListener {
            IKonw(data, true)
        }
        // Link type 1 has no target page, so only the single IM button is shown
        if (data.linkType == null || data.linkType != 1) {
            // Any link type other than 1, null included, shows two buttons: navigate and IM.
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto).visibility = View.VISIBLE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto_im).visibility = View.VISIBLE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto_im_x).visibility = View.GONE
        } else {
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto).visibility = View.GONE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto_im).visibility = View.GONE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto_im_x).visibility = View.VISIBLE

        }
    }

    /**
     * Maps linkType to one KeyPointCallback action. Type 5 passes the title and linkUrl, and type
     * 7 passes the project id, project type and title. Type 1 only logs, and null or any other
     * value does nothing.
     */
    fun goto_(data: MessageWarnModel.Data) {
        when (data.linkType) {
            1 -> {

                ELog.d("无跳转")
            }
            2 -> {
                callback.gotoTask()
            }
            3 -> {
                callback.userRz()
            }
            4 -> {
                callback.zbKh()
            }
            5 -> {
                callback.gotoUrl(data.title, data.linkUrl)
            }
            6 -> {
                callback.gotoWallet()
            }
            7 -> {
                callback.gotoTaskList(data.projectId, data.projectType, data.title)
            }
        }
    }

    /**
     * The im flag picks what follows a successful report: true opens IM, false goes through goto_.
     * Null pushMessageId and linkType are sent as 0.
     */
    fun IKonw(data: MessageWarnModel.Data, im: Boolean) {
        Kalle.get(UrlConfig.pushMessagePeopleUpdate)
            .param("pushMessageId", data.pushMessageId ?: 0)
            .param("msgType", data.linkType ?: 0)
            .perform(object :
                SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                    // If the response does not succeed, nothing happens and the user stays on the
                    // card.
                    if (response!!.isSucceed) {
                        if (im) {
                            callback.gotoIM(activity)
                        } else {
                            goto_(data)
                        }
                    }
                }
            })
    }
}
