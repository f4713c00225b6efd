/*
 * Shows one tappable row in a DelegateAdapter list: a title plus either the assigned content or
 * the fallback unContent. Taps are reported to a ProfessionalInfoInter along with this row's
 * ProfessionalInfoEnum. Callers set content after construction, and the new text shows on the next
 * bind.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * 专业信息
 */
class ProfessionalInformationAdapter(
    context: Context,
    title: String?,
    var unContent: String?,
    internal: ProfessionalInfoInter,
    penum: ProfessionalInfoEnum
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    var inter: ProfessionalInfoInter? = internal
    var penum: ProfessionalInfoEnum? = penum
    var id: Int? = null

    /**
     * A null title is stored as an empty string, so the title view never receives null.
     */
    var title: String? = title ?: ""
    /**
     * Stays null until a caller sets it. While it is null or blank, the row shows unContent
     * instead.
     */
    var content: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_professioninfo_item, parent, false
            )
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val layout = holder.rootView!!
        layout.findViewById<TextView>(R.id.tv_title).text = title
        layout.findViewById<TextView>(R.id.tv_content).text =
            if (content.isNullOrBlank()) unContent else content

        layout.setOnClickListener {
            // Passes this row's enum so one listener can tell rows apart. Both are
            // non-null-asserted, so a click after either is cleared throws.
            inter!!.OnClickListener(penum!!)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Always exactly one row, whatever the content.
     */
    override fun getItemCount(): Int = 1


}
