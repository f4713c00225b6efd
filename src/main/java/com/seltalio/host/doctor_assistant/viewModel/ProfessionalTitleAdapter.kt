/*
 * Renders a single heading row whose text, color and size come from public fields. A caller can
 * restyle the heading by changing color or size before it is bound, and a null title is shown as
 * empty text.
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
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * 专业信息标题
 */
class ProfessionalTitleAdapter(context: Context, title: String?) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var title: String? = title
    /**
     * Resolved once from resources at construction. Reassigning it only affects later binds.
     */
    var color: Int? = context.resources.getColor(R.color.c141413)
    var size: Float? = 20f


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_title_view, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val layout = holder.rootView!!
        val view = layout.findViewById<TextView>(R.id.tv_title)
        view.text = title ?: ""
        view.setTextColor(this.color!!)
        // TextView.setTextSize(float) reads the value as scaled pixels, so 20f means 20sp.
        view.setTextSize(this.size!!)
    }

    override fun getItemCount(): Int = 1


}
