/*
 * Renders a vertical list of title and message rows inside a vlayout DelegateAdapter. When a row's
 * type is "1", csoPrice is appended to its message, and a null type counts as "0". csoPrice is
 * read at bind time, so set it before the rows bind, or bind them again afterwards.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.proietx.ProjectDataMessageExplaninEntity
import com.evribex.app.adapter.SmartRecyclerHolder
import org.jetbrains.anko.find

class ProjectDataMessageExplainItemAdapter(
    private var context: Context,
    private var data: List<ProjectDataMessageExplaninEntity>
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {


    /**
     * Example: message "fee" with csoPrice "120" shows "fee(120 元)". Left empty, it shows "fee(
     * 元)".
     */
    var csoPrice = ""

    init {
        val button: List<ProjectDataMessageExplaninEntity> = ArrayList<ProjectDataMessageExplaninEntity>()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_project_message_explain_item, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * This must not be null when DelegateAdapter asks for it, because onCreateLayoutHelper uses !!
     * on it.
     */
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val entity = data.get(position)
        holder.rootView!!.find<AppCompatTextView>(R.id.tv_title).run {
            this.text = entity.title
        }
        if ((entity.type ?: "0") == "1") {
            holder.rootView!!.find<AppCompatTextView>(R.id.tv_message).run {
                this.text = entity.message + "(${csoPrice} 元)"
            }
        } else {
            holder.rootView!!.find<AppCompatTextView>(R.id.tv_message).run {
                this.text = entity.message
            }
        }
    }
}
