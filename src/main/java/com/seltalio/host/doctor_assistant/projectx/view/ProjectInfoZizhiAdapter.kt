/*
 * Shows one card per certification entry, each with its name, an upload button and a three-column
 * grid of its files. The button appears only when callback is set and the entry has fewer than
 * MAX_IAMGE_SIZE files. A click is swallowed while either baseModel or baseModel1 reports audit
 * status 1 or 2; otherwise it passes the row position and the entry to callback. The grid gets a
 * new ProjectZizhiImageItemAdapter on each bind, which receives itemCallback, the row position and
 * both status models.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.project_info.CertificationBean
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class ProjectInfoZizhiAdapter(
    var context: Context, var list: List<CertificationBean>,
    var callback: ProjectInfoZizhiAdapterCallback?,
    var itemCallback: ProjectZizhiImageItemAdapter.ProjectZizhiImageCallback?,
    var baseModel: ProjectSettingInfoBean.Data?,
    var baseModel1: ProjectInfoBean.Data?,
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * This limit is compared with fileList.size, so an entry holding 6 or more files hides its
     * upload button.
     */
    private val MAX_IAMGE_SIZE = 6 // 资质图片最多6张
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val model = SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.progress_zizhi_message, parent, false)
        )
        return model
    }

    override fun getItemCount(): Int {
        return if (list.isNotEmpty()) list.size else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val bean = list.get(position)
        // fileList is dereferenced with !! below, so an entry whose fileList is null throws during
        // binding.
        if (bean != null) {
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text =
                bean.certificationName ?: ""
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_botton).visibility =
                if (callback != null && bean.fileList!!.size < MAX_IAMGE_SIZE) View.VISIBLE else View.GONE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_botton).setOnClickListener {
                if (callback != null) {
                    //审核中不可以上传资质
                    if (baseModel?.auditStatus == 1) {//审核中
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    } else if (baseModel1?.auditStatus == 1) {//审核中
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    //审核通过不可以上传资质
                    else if (baseModel?.auditStatus == 2) {//审核通过
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    } else if (baseModel1?.auditStatus == 2) {//审核通过
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }

                    // This is reached only when neither model has status 1 or 2, including when
                    // both models are null.
                    callback!!.upImageButtom(
                        position,
                        bean
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //动态设置图片列表RecyclerView
            var ii_itemCallback = itemCallback
            var ii_baseModel = baseModel
            var ii_baseModel1 = baseModel1
            // The layout manager and adapter are replaced on every bind, so a recycled row never
            // keeps the previous entry's grid.
            holder.rootView!!.findViewById<RecyclerView>(R.id.rlv_grid_view).layoutManager =
                GridLayoutManager(context?.let { context }, 3)
            val imageList = bean.fileList!!
            holder.rootView!!.findViewById<RecyclerView>(R.id.rlv_grid_view).adapter =
                ProjectZizhiImageItemAdapter(
                    R.layout.project_zizhi_image_item,
                    imageList,
                    position,
                    ii_itemCallback,
                    ii_baseModel,
                    ii_baseModel1,
                )
            holder.rootView!!.findViewById<RecyclerView>(R.id.rlv_grid_view).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 回调接口：点击上传按钮返回
     */
    interface ProjectInfoZizhiAdapterCallback {
        // 点击上传按钮
        fun upImageButtom(
            index: Int, bean: CertificationBean,
        )
    }
}
