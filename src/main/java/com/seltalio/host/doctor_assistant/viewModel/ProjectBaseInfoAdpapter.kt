/*
 * Fills one detail card from a ProjectInfoBean.Data: name, introduction, service fee, period,
 * category, area, creation time and cooperation mode. The bean is assigned after construction.
 * Each text field falls back to empty text while the bean or that field is null.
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
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.evribex.app.adapter.SmartRecyclerHolder

import java.math.RoundingMode
import java.text.DecimalFormat

class ProjectBaseInfoAdpapter(context: Context?) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    /**
     * Passing a null context throws here, at construction.
     */
    var context: Context? = context!!

    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()

    var bean: ProjectInfoBean.Data? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_base_info, parent, false
            )
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val view = holder.rootView!!

        view.findViewById<TextView>(R.id.tv_info).text = "${this.bean?.introduction ?: ""}"
        view.findViewById<TextView>(R.id.tv_name).text = "${this.bean?.projectName ?: ""}"
        // Sets the unit for the fee. Project type 6 is priced per UV, and every other type,
        // including a missing one, per 单.
        val msg = if ((bean?.projectType ?: 0) == 6) "UV" else "单"

        // Type 19 has no fixed fee, so the fee line shows a note that it is settled by the actual
        // service result instead of a price.
        if (this.bean?.projectType == 19) {
            view.findViewById<TextView>(R.id.tv_fwf_content).text = "按服务结果实际结算"
        } else {
            // csoPrice is held in hundredths, so 12345 becomes 123.45 and is shown as 123.45元/单. A
            // missing price shows 0.00.
            view.findViewById<TextView>(R.id.tv_fwf_content).text =
                "${getNoMoreThanTwoDigits(((this.bean?.csoPrice ?: 0) / 100.0))}元/${msg}"
        }

        // Joins the start and end dates with 至. Either date may come out empty on its own.
        view.findViewById<TextView>(R.id.tv_zq_content).text =
            "${this.bean?.startDt ?: ""}至${this.bean?.endDt ?: ""}"
        view.findViewById<TextView>(R.id.tv_type_content).text =
            "${this.bean?.fatherName ?: ""} - ${this.bean?.sonName ?: ""}"
        view.findViewById<TextView>(R.id.tv_address_content).text =
            "${this.bean?.areaName ?: ""}"
        view.findViewById<TextView>(R.id.tv_time_content).text =
            "${this.bean?.createDt ?: ""}"

        view.findViewById<TextView>(R.id.tv_model_content).text =
            this.bean?.projectCooperateMode().toString()


    }

    /**
     * Formats with exactly two decimals, rounding toward negative infinity: 1.239 gives 1.23, 5.0
     * gives 5.00, and -1.231 gives -1.24.
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }

    override fun getItemCount(): Int = 1


}
