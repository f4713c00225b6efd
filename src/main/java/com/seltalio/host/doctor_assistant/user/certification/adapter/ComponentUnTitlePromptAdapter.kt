/*
 * Shows one line of prompt text as a vlayout section with a linear layout. A null content is
 * stored as an empty string, and the section has one item only when that text is non-empty. On
 * bind, the text is written into tv_title_vle of the inflated prompt layout.
 */
package com.seltalio.host.doctor_assistant.user.certification.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class ComponentUnTitlePromptAdapter(context:Context,content:String?):DelegateAdapter.Adapter<SmartRecyclerHolder>(){

    var context:Context?
    var layoutHelper:LinearLayoutHelper?= LinearLayoutHelper()
    var content:String? = content ?: ""
    init {
        this.context =context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.component_untitle_prompt, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        // content!! relies on the constructor turning null into an empty string, so assigning null
        // later makes this throw.
        if (content!!.isNotEmpty()) {
            return 1
        }
        return 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<TextView>(R.id.tv_title_vle).text = content
    }
}
