/*
 * Shows one vlayout row listing up to three organization names taken from bean:
 * industryEnterpriseName, enterpriseName and companyName. The caller creates the adapter and
 * assigns bean, and the DelegateAdapter then inflates adapter_partocopate and binds it. Each name
 * controls its own title/content TextView pair, so an absent name leaves no empty label behind.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.evribex.app.adapter.SmartRecyclerHolder

class ProjectParticipateAdapter(context: Context?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var layoutHelper: LinearLayoutHelper? = null
    var context: Context? = null
    /**
     * Starts null and is not set by the constructor; it has to be assigned before binding for any
     * text to appear.
     */
    var bean: ProjectInfoBean.Data? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_partocopate, parent, false)

        return SmartRecyclerHolder(view)
    }

    init {
        this.context = context!!
        layoutHelper = LinearLayoutHelper()

    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun getItemCount(): Int {
        // Always reports one row, so the layout is inflated even while bean is still null.
        return 1
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // With no bean yet, the row keeps whatever visibility and text the layout or a recycled
        // view already has.
        if (null == bean) {
            return
        }
        val rootView = holder.rootView!!
        // Null and empty names are treated the same and hide both the label and its content;
        // otherwise both are made visible again, which undoes a hide from an earlier bind of the
        // same view.
        if (bean!!.industryEnterpriseName == null || bean!!.industryEnterpriseName?.isEmpty() == true) {
            rootView.findViewById<TextView>(R.id.tv_title_fq).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tv_fq_content).visibility = View.GONE
        }else{
            rootView.findViewById<TextView>(R.id.tv_title_fq).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_fq_content).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_fq_content).text=bean?.industryEnterpriseName
        }
        if (bean!!.enterpriseName == null || bean!!.enterpriseName?.isEmpty() == true) {
            rootView.findViewById<TextView>(R.id.tv_title_fw).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tv_fw_content).visibility = View.GONE
        }else{
            rootView.findViewById<TextView>(R.id.tv_title_fw).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_fw_content).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_fw_content).text=bean?.enterpriseName
        }
        if (bean!!.companyName == null || bean!!.companyName?.isEmpty() == true) {
            rootView.findViewById<TextView>(R.id.tv_title_cj).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tv_cj_content).visibility = View.GONE
        }else{
            rootView.findViewById<TextView>(R.id.tv_title_cj).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_cj_content).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_cj_content).text=bean?.companyName
        }
    }
}
