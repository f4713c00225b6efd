/*
 * Shows one clickable card in a vlayout list, with an icon, title, content and an optional fixed
 * notice, and sends the tap to one of three callbacks chosen by the user type. The constructor
 * sets all state once. onCreateViewHolder inflates the item layout, and onBindViewHolder copies
 * the fields into its views and attaches the click handler.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class StatusSelectAdapter : DelegateAdapter.Adapter<SmartRecyclerHolder> {

    var title: String = ""
    var content: String = ""
    var icon: Drawable
    var context: Context
    var en: UserTypeEnum // 切换到自然人  切换到个体户 切换到新个体
    var inter: OnStatusSelectInter
    val msg = "根据2024年11月1日起实施的《电子认证服务管理办法》第十条、第十四条规定，您需要完成实名认证及授权后，方可继续办理其他业务。"
    var isShowV3Message: Boolean = false

    constructor(
        context: Context,
        title: String,
        content: String,
        icon: Drawable,
        en: UserTypeEnum,
        inter: OnStatusSelectInter,
        isShowV3Message: Boolean
    ) {
        this.context = context
        this.title = title
        this.content = content
        this.icon = icon
        this.en = en
        this.inter = inter
        this.isShowV3Message = isShowV3Message
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_status_item, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is fixed at one row, so the card is shown even when title and content are
        // empty.
        return 1
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        (holder.rootView!!.findViewById(R.id.tv_icon) as TextView).background = icon
        (holder.rootView!!.findViewById(R.id.tv_title) as TextView).text = title
        (holder.rootView!!.findViewById(R.id.tv_content) as TextView).text = content
        val tvMessage = (holder.rootView!!.findViewById(R.id.tv_message) as AppCompatTextView)
        // When the flag is off, the text is set to empty rather than left alone, so a reused view
        // never keeps the notice from an earlier bind.
        tvMessage.text = if(isShowV3Message) msg else ""
        // The value of en, read at click time, picks the callback. Any other enum value calls none
        // of them, but the click is still tracked.
        holder.rootView!!.setOnClickListener { view ->
            if (en == UserTypeEnum.ZiRanRen) {
                inter.OnclickZrr()
            } else if (en == UserTypeEnum.GeTi) {
                inter.OnclickGt()
            } else if (en == UserTypeEnum.XinGeTi) {
                inter.OnYuanquGt()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * There is one method per UserTypeEnum branch in the click handler. The implementer decides
     * what each switch does.
     */
    interface OnStatusSelectInter {
        fun OnclickZrr()
        fun OnclickGt()
        fun OnYuanquGt()
    }

}
