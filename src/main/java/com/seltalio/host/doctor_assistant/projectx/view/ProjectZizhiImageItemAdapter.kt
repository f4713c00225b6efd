/*
 * Shows image attachments through XSmartRecyclerAdapter, with Glide loading each attachmentUrl
 * into aiv_image. The optional callback controls both actions: without it, the clear button is
 * hidden and taps are only tracked. Each callback call passes this adapter's index together with
 * the row position. Clearing is also refused while either of the two models has an auditStatus of
 * 1 or 2.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.seltalio.host.doctor_assistant.model.project_info.ZizhiImageFileBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

public class ProjectZizhiImageItemAdapter(
    layoutId: Int,
    list: MutableList<ZizhiImageFileBean>,
    index: Int,
    callback: ProjectZizhiImageCallback?,
    baseModel: ProjectSettingInfoBean.Data?,
    baseModel1: ProjectInfoBean.Data?
) :
    XSmartRecyclerAdapter<ZizhiImageFileBean>(layoutId, list) {
    /**
     * Holds the same list object that the constructor also hands to the base class.
     */
    public var list: List<ZizhiImageFileBean>
    /**
     * Set by the creator and passed unchanged in every callback, so the receiver can tell which
     * adapter the tap came from.
     */
    var index = 0
    var callback: ProjectZizhiImageCallback? = null
    /**
     * Either model may be null. With the ?. comparisons below, a null model never blocks clearing.
     */
    var baseModel: ProjectSettingInfoBean.Data? = null
    var baseModel1: ProjectInfoBean.Data? = null

    init {
        this.list = list
        this.index = index
        this.callback = callback
        this.baseModel = baseModel
        this.baseModel1 = baseModel1
    }

    override fun doBing(holder: SmartRecyclerHolder, position: Int, data: ZizhiImageFileBean) {

        // Glide is tied to the base adapter's context and loads into the image view of this row.
        Glide.with(context).load(data.attachmentUrl)

            .into(holder.rootView!!.findViewById<ImageView>(R.id.aiv_image))

        // Both branches set the visibility because holders are recycled between rows.
        if (callback == null) {
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.atv_clear).visibility = View.GONE
        } else {

            holder.rootView!!.findViewById<AppCompatTextView>(R.id.atv_clear).visibility =
                View.VISIBLE
        }

        holder.rootView!!.findViewById<AppCompatImageView>(R.id.aiv_image)
            .setOnClickListener(View.OnClickListener setOnClickListener@{
                if (callback != null) {
                    // Passes the adapter-wide index and this bind's position, captured when the
                    // row was bound.
                    callback!!.gotoImageShow(this.index, position, data)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.atv_clear)
            .setOnClickListener(View.OnClickListener setOnClickListener@{
                if (callback != null) {
                    // Clearing is blocked if either model has status 1 or 2. For example, a null
                    // baseModel and a baseModel1 with status 2 reach the fourth branch and return
                    // without clearing.
                    if (baseModel?.auditStatus == 1) {
                        // Each blocked branch tracks the click before returning, because the
                        // return skips the tracking call at the end. Every path therefore tracks
                        // the click exactly once.
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }else if (baseModel1?.auditStatus == 1) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }else if (baseModel?.auditStatus == 2) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }else if (baseModel1?.auditStatus == 2) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }else{
                        callback!!.gotoImageClear(this.index, position, data)
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
    }

    /**
     * gotoImageShow has an empty default body, so an implementer only has to supply
     * gotoImageClear.
     */
    interface ProjectZizhiImageCallback {
        fun gotoImageShow(index: Int, position: Int, data: ZizhiImageFileBean) {}
        fun gotoImageClear(index: Int, position: Int, data: ZizhiImageFileBean)
    }
}
