/*
 * Fills one project's settings record into a single header card inside a vlayout DelegateAdapter
 * list. The adapter reports one item when data is set and none when it is null. Binding passes the
 * holder's root view to updata, which writes each label/value pair and shows or hides it based on
 * a show flag or on whether the field is empty. Prices go through getNoMoreThanTwoDigits, and a
 * tap on the department text hands the department list to callback. data and callback are public
 * vars, and this class sends no change notification when they are reassigned.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.listener.project.ProjectContentCallback
import com.seltalio.host.doctor_assistant.mine.ProfessionalEnum
import com.seltalio.host.doctor_assistant.model.proietx.LimitDept
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * data is read again on every bind, so replacing it changes what the next bind shows; callback may
 * be null, and then department taps only record the click event.
 */
class ProjectHeadInfoAdapter(
    var context: Context,
    var data: ProjectSettingInfoBean.Data?,
    var callback: ProjectContentCallback?
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        // The inflated layout holds every label and value view used below; passing false leaves
        // attaching the view to the RecyclerView.
        val itemview = LayoutInflater.from(context).inflate(R.layout.progress_message, parent, false)
        return SmartRecyclerHolder(itemview)
    }

    override fun getItemCount(): Int {
        // The card exists only while data is non-null, so a null record removes the whole header
        // instead of showing blank fields.
        return if (data == null) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val layout = LinearLayoutHelper()
        return layout
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        if (data == null) {
            return
        }
        // The !! throws if the holder has no root view; the null check above keeps the
        // smart-cast-free property from reaching updata as null here.
        updata(holder.rootView!!, data)
    }

    /**
     * Some field groups sit in their own try block, so a throw from a !! on a null flag or null
     * data skips only that group and leaves its views as they were; groups outside try blocks run
     * unguarded.
     */
    private fun updata(view: View, data: ProjectSettingInfoBean.Data?) {
        try {
            // If data or the flag is null, the !! throws, the catch swallows it, and neither
            // visibility nor text for this pair is changed.
            view.findViewById<TextView>(R.id.tv_title_cjf_t).visibility = if (data?.getUserTypeShow()!!) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tv_content_cjf_t).visibility = if (data!!.getUserTypeShow()!!) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tv_content_cjf_t).setText(data!!.getUserTypeTxt())
        } catch (e: Exception) {
        }

        try {
            //项目背景
                var type = "-"
                // The first enum whose type equals projectBackground supplies the label; a code
                // matching none of them leaves "-". The text is set before the flag check, so it
                // still updates if the flag lookup below throws.
                if (data?.projectBackground == ProfessionalEnum.YISHENG.type) {
                    type = ProfessionalEnum.YISHENG.names
                } else if (data?.projectBackground == ProfessionalEnum.HUSHI.type) {
                    type = ProfessionalEnum.HUSHI.names
                } else if (data?.projectBackground == ProfessionalEnum.JIANKANG.type) {
                    type = ProfessionalEnum.JIANKANG.names
                } else if (data?.projectBackground == ProfessionalEnum.SHICHANGRENYIAN.type) {
                    type = ProfessionalEnum.SHICHANGRENYIAN.names
                } else if (data?.projectBackground == ProfessionalEnum.LICHUANGXIETIAO.type) {
                    type = ProfessionalEnum.LICHUANGXIETIAO.names
                } else if (data?.projectBackground == ProfessionalEnum.LICHUANGJIACHA.type) {
                    type = ProfessionalEnum.LICHUANGJIACHA.names
                } else if (data?.projectBackground == ProfessionalEnum.YAODIANDIANYUAN.type) {
                    type = ProfessionalEnum.YAODIANDIANYUAN.names
                } else if (data?.projectBackground == ProfessionalEnum.YAOSHI.type) {
                    type = ProfessionalEnum.YAOSHI.names
                }else if(data?.projectBackground == ProfessionalEnum.QITA.type){
                    type = ProfessionalEnum.QITA.names
                }
                view.findViewById<TextView>(R.id.tv_content_bg).setText(type)


            // Both background views follow getbagReqShow; a null result throws and leaves their
            // earlier visibility.
            view.findViewById<TextView>(R.id.tv_title_bg).visibility=if (data?.getbagReqShow()!!) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tv_content_bg).visibility=if (data?.getbagReqShow()!!) View.VISIBLE else View.GONE
        } catch (e: Exception) {

        }

        //资质要求
        var zizhi = data?.quaReq
        // A null or empty qualification hides both title and value, so no stale text from a
        // recycled view is shown.
        if (zizhi == null || zizhi!!.length == 0) {
            view.findViewById<TextView>(R.id.tv_title_zz).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_content_zz).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_title_zz).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_content_zz).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_content_zz).setText(zizhi)
        }

        //项目发起方
        var xiangmufaqi = data?.industryName
        // Same hide-on-empty rule as the qualification pair, applied to the initiator name.
        if (xiangmufaqi == null || xiangmufaqi.length == 0) {
            view.findViewById<TextView>(R.id.xiangmufaqi_title_tv).visibility = View.GONE
            view.findViewById<TextView>(R.id.xiangmufaqi_tv).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.xiangmufaqi_title_tv).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xiangmufaqi_tv).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xiangmufaqi_tv).setText(xiangmufaqi)
        }

        //项目服务
        var xiangmufuwu = data?.secondName
        if (xiangmufuwu == null || xiangmufuwu.length == 0) {
            view.findViewById<TextView>(R.id.tv_title_fw).visibility = View.GONE
            view.findViewById<TextView>(R.id.xiangmufuwu_tv).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_title_fw).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xiangmufuwu_tv).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xiangmufuwu_tv).setText(xiangmufuwu)
        }

        //项目承接方
        var xiangmuchengjie = data?.companyName
        if (xiangmuchengjie == null || xiangmuchengjie.length == 0) {
            view.findViewById<TextView>(R.id.tv_title_cj).visibility = View.GONE
            view.findViewById<TextView>(R.id.xiangmuchengjie_tv).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_title_cj).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xiangmuchengjie_tv).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xiangmuchengjie_tv).setText(xiangmuchengjie)
        }

        try {
            view.findViewById<TextView>(R.id.name_tv).setText(data?.projectName)
        } catch (e: Exception) {
        }

        try {
            view.findViewById<TextView>(R.id.jiangjie_tv).setText(data?.introduction)
        } catch (e: Exception) {
        }

        try {
            // With ageStart 18 and ageEnd 60 this shows "18-60周岁"; a null bound prints as "null"
            // through Kotlin's nullable toString.
            view.findViewById<TextView>(R.id.xiangmuload_if_tv).setText(data?.ageStart.toString() + "-" + data?.ageEnd.toString() + "周岁")
            view.findViewById<TextView>(R.id.tv_title_nl).visibility = if (data?.getAgeShow()!!) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.xiangmuload_if_tv).visibility = if (data?.getAgeShow()!!) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            // On any throw the age text is cleared, but the visibility lines may not have run, so
            // the title can keep its earlier state.
            view.findViewById<TextView>(R.id.xiangmuload_if_tv).setText("")
        }
        try {
                // Project type 19 shows a fixed settlement text instead of a unit price; otherwise
                // a null csoPrice falls back to 0.0 and shows "0.00元/单".
                if (data?.projectType == 19) {
                    view.findViewById<TextView>(R.id.xiangmujixiao_if_tv).setText("按服务结果实际结算")
                } else {
                    view.findViewById<TextView>(R.id.xiangmujixiao_if_tv).setText(getNoMoreThanTwoDigits(data?.csoPrice ?: 0.0) + "元/单")
                }
        } catch (e: Exception) {
        }

        // Occupation auth follows the hide-on-null-or-empty rule.
        var zhongwei = data?.occupationAuth
        if (zhongwei == null || zhongwei.length == 0) {
            view.findViewById<TextView>(R.id.tv_zhiye_rz_title).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_zhiye_rz_content).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_zhiye_rz_title).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_zhiye_rz_content).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_zhiye_rz_content).setText(zhongwei)
        }

        //通道
        if(data?.payPassagewayName==null || data?.payPassagewayName?.length==0  ){
            // The payment channel pair is hidden when the name is null or empty.
            view.findViewById<TextView>(R.id.tv_title_td).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_content_td).visibility = View.GONE
        }else{
            view.findViewById<TextView>(R.id.tv_title_td).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_content_td).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_content_td).text = data?.payPassagewayName
        }


        //审核失败原因
        var isAuditOpinionVisible = data?.auditStatus == 3
        // Only auditStatus 3 shows the error block; every other value, including null data, hides
        // it.
        if (isAuditOpinionVisible) {
            view.findViewById<ConstraintLayout>(R.id.clv_error).visibility = View.VISIBLE
            // When the opinion is null or empty the message text is not written, so the view keeps
            // whatever text it already had.
            if (data?.auditOpinion != null && data?.auditOpinion?.length != 0) {
                view.findViewById<TextView>(R.id.tv_error_message).setText("原因:" + data?.auditOpinion)
            }
        } else {
            view.findViewById<ConstraintLayout>(R.id.clv_error).visibility = View.GONE
        }
        //科室
        if(data?.getMyDeptSequence()==null || data?.getMyDeptSequence()?.length==0){
            // These lookups start from view.rootView, the top of the hierarchy holding the item
            // view, so they return the first matching id found there rather than searching only
            // inside this item.
            view.rootView.findViewById<TextView>(R.id.tv_title_ks).visibility = View.GONE
            view.rootView.findViewById<TextView>(R.id.tv_ks_content).visibility = View.GONE
        }else {
            view.rootView.findViewById<TextView>(R.id.tv_title_ks).visibility = View.VISIBLE
            view.rootView.findViewById<TextView>(R.id.tv_ks_content).visibility = View.VISIBLE
            view.rootView.findViewById<TextView>(R.id.tv_ks_content).setText(if (data != null) data.getMyDeptSequence() else null)
            // A new listener replaces the previous one on each bind, and it reads data and
            // callback when the tap happens.
            view.rootView.findViewById<TextView>(R.id.tv_ks_content).setOnClickListener {
                if (callback != null) {
                    // An empty or null department list sends nothing to the callback.
                    if (data?.limitDeptList.isNullOrEmpty()) {

                    } else {
                        if (data == null) {
                            callback!!.keshiInfoCallback(mutableListOf())
                        } else {
                            // When limitDeptList is null the callback receives a new empty
                            // ArrayList.
                            callback!!.keshiInfoCallback(data.limitDeptList ?: ArrayList<LimitDept>())
                        }
                    }
                }

                // The click is reported to the Sensors tracker on every tap, whether or not the
                // callback ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * ProjectHeadInfoAdapter的getNoMoreThanTwoDigits方法
     * 保留两位小数（向下取整）
     * @param number 待处理的数字
     * @return String 处理后的字符串
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        // The "0.00" pattern always prints exactly two decimals, and FLOOR rounds toward negative
        // infinity: 12.349 gives "12.34", 5.0 gives "5.00", and -1.231 gives "-1.24".
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }
}
