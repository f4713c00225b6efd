/*
 * Fills the same adapter_project_item rows as the project list adapter, but from
 * getProjectList.Data records, reading several flags and texts through getter methods such as
 * getUserTypeShow and getEnterpriseNameX. listBean sets the row count, and a LinearLayoutHelper
 * stacks the rows in a DelegateAdapter. Each tap hands that row's record to the
 * ProjectItemZhiPaiInter passed in.
 */
package com.seltalio.host.doctor_assistant.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.proietx.getProjectList
import com.evribex.app.adapter.SmartRecyclerHolder
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 项目
 * */

class ProjectItemZhiPaiAdapter(val context:Context,val inter: ProjectItemZhiPaiInter) : DelegateAdapter.Adapter<SmartRecyclerHolder>(){

    /**
     * Empty by default, giving zero rows until a list is assigned.
     */
    var listBean:List<getProjectList.Data> = arrayListOf()


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_project_item,parent,false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        return listBean.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        val bean:getProjectList.Data=listBean[position]

        // The listener is bound anew on every call, so recycled holders report the record now
        // shown, not an earlier one.
        holder.rootView?.setOnClickListener {
            bean?.apply { inter.onItemClick(this) }
        }

        holder.rootView!!.findViewById<TextView>(R.id.tv_title).text = (bean?.serviceSonName
            ?: "")
        holder.rootView!!.findViewById<TextView>(R.id.tv_fws).text = (bean?.getEnterpriseNameX())

        holder.rootView!!.findViewById<TextView>(R.id.tv_content).text = (bean?.projectName
            ?: "")

        (if (bean.getUserTypeShow())View.VISIBLE else View.GONE).apply { holder.rootView!!.findViewById<TextView>(R.id.tv_user_type).visibility = this }
        // The tag's visibility is reset both ways each time, since a recycled row keeps the
        // previous record's state; the age and bag requirement tags below follow the same pattern.
        holder.rootView!!.findViewById<TextView>(R.id.tv_user_type).text = bean.getUserTypeTxt()

        (if (bean.getAgeShow())View.VISIBLE else View.GONE).apply { holder.rootView!!.findViewById<TextView>(R.id.tv_user_age).visibility = this }
        holder.rootView!!.findViewById<TextView>(R.id.tv_user_age).text =bean.ageLimit?:""

        (if (bean.getbagReqShow())View.VISIBLE else View.GONE).apply { holder.rootView!!.findViewById<TextView>(R.id.tv_user_bagReq).visibility = this }
        holder.rootView!!.findViewById<TextView>(R.id.tv_user_bagReq).text = bean.bagReq?:""

        // With start A and end B, the row reads 时间：A, tab, -, tab, B.
        holder.rootView!!.findViewById<TextView>(R.id.tv_time).text ="时间："+ bean.startDtStr+ "\t-\t"+bean.endDtStr
        holder.rootView!!.findViewById<TextView>(R.id.tv_address).text = (bean.cityList?:"")

        // Records with projectType 19 get fixed settlement text in place of a computed price.
        if (bean.projectType==19){
            holder.rootView!!.findViewById<TextView>(R.id.tv_price).text ="单价：按服务结果实际结算"
        }else{
            // csoPrice is divided by 100, so 250 becomes 2.50元.
            holder.rootView!!.findViewById<TextView>(R.id.tv_price).text = getNoMoreThanTwoDigits(bean.csoPrice/100.0)+"元"
        }
    }

    /**
     * Formats to exactly two decimals, rounding toward negative infinity in the default locale:
     * 2.999 gives 2.99 and -0.001 gives -0.01.
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.FLOOR // 指定舍入模式为向下取整
        return df.format(number)
    }
}
