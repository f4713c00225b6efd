/*
 * Shows project cards in a vlayout DelegateAdapter, one row for each item in list, laid out as a
 * vertical stack. A table of summary tabs (type, title, icon) is read once from a bundled JSON
 * asset into tabList and shared by every row. Each bind builds a map of formatted statistics from
 * the item's dataList and keeps the tabList entries whose type is in that map, in asset order. It
 * shows three entries when collapsed and all of them when showTab is true, filling nine fixed
 * slots in the layout. Taps on the row's action views are passed to OnProjectImp with the bound
 * item and its position, and each tap is also reported to SensorsDataAutoTrackHelper.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.AssertsFileUtil
import com.seltalio.host.doctor_assistant.model.proietx.ProjectDataMessageExplaninEntity
import com.seltalio.host.doctor_assistant.model.proietx.getProjectList
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The context is used to inflate rows, read color resources and start Glide loads. onProjectImp
 * receives every tap this adapter handles; it is non-null, so the null checks in the click
 * handlers never fail.
 */
class ProjectAdapter(val context: Context, val onProjectImp: OnProjectImp) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    /**
     * Replaced as a whole by the caller. getItemCount and onBindViewHolder both read it directly,
     * so the adapter must be notified after a new list is assigned.
     */
    var list: List<getProjectList.Data> = ArrayList()
    /**
     * Filled once from the asset during construction and then reused by every row. Its entries are
     * mutated on each bind, because their message field is overwritten, so a message value is only
     * meaningful during the bind that set it.
     */
    var tabList = ArrayList<ProjectDataMessageExplaninEntity>()
    /**
     * The number of tab entries a row shows while collapsed; the expand button appears only when
     * more entries than this are available.
     */
    val MIX_SIZE = 3

    init {
        initData()
    }

    /**
     * Loads tabList from the asset project_item_tab.json, parsing it with fastjson into
     * ProjectDataMessageExplaninEntity objects whose order sets the order of tabs on every row.
     */
    private fun initData() {
        // When init runs, tabList's initializer has already produced an empty list, so the asset
        // is read on the first call; the guard keeps any later call from parsing it again.
        if (tabList.isNotEmpty()) return
        // The asset bytes must exist. The !! throws if the helper returns null, and that aborts
        // the adapter's construction.
        var bytes = AssertsFileUtil.getAssertsFile(context, "project_item_tab.json")
        var jsonStr = String(bytes!!)
        tabList = JSON.parseArray(
            jsonStr,
            ProjectDataMessageExplaninEntity::class.java
        ) as ArrayList<ProjectDataMessageExplaninEntity>
    }


    /**
     * This adapter has a single view type. The row is inflated with attachToRoot false because the
     * RecyclerView attaches it, and the holder is created without binding any data.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var holder = SmartRecyclerHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.project_adapter, parent, false)
        )
        return holder
    }


    override fun getItemCount() = list.size


    /**
     * One LinearLayoutHelper covers all rows of this adapter, so they are stacked one per line
     * inside the DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * Rebinds every view of the row from list[position], because views are recycled and any view
     * left unset would keep the previous item's state. The steps are the image and text fields,
     * the action colors and clicks, the tab map and slots, then the expand and date handlers.
     * Click lambdas capture this bind's bean and position.
     */
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Returns early on an empty list, leaving the row as it was.
        if (list.isEmpty()) {
            return
        }
        var bean = list?.get(position)
        if (bean == null) return
        // Glide replaces any pending load on item_iv, so a recycled row does not end up with an
        // older item's picture.
        Glide.with(context)
            .load(bean.picUrl).into(holder.rootView!!.findViewById<ImageView>(R.id.item_iv))


        val zhixing_Tv = holder.rootView!!.findViewById<TextView>(R.id.zhixing_tv)
        zhixing_Tv.setTextColor(context.resources.getColor(R.color.cF4B20C))
        // INVISIBLE keeps the line's space when there is no pre-purchase time, so the card keeps
        // the same height. Otherwise the label prefix is joined with taskDt.
        if (bean.taskDt.isNullOrBlank()) {
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_ycg_je_centent)
                .visibility = View.INVISIBLE
        } else {
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_ycg_je_centent)
                .visibility = View.VISIBLE
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_ycg_je_centent)
                .text = "预采购时间：" + bean.taskDt

        }
        holder.rootView!!
            .findViewById<AppCompatTextView>(R.id.tv_rw_yxq_centent).text = "任务有效期：" + bean.validDays + "天"

        var csoStatus = bean.csoStatus

        // A csoStatus of 1 gives the action text the cC3C3C3 color, and the click handler below
        // then skips doZhixing. Any other value, including null, uses cF4B20C and makes the action
        // live.
        if (csoStatus == 1) {
            zhixing_Tv.setTextColor(context.resources.getColor(R.color.cC3C3C3))
        } else {
            zhixing_Tv.setTextColor(context.resources.getColor(R.color.cF4B20C))
        }

        // Maps tag to the badge text. Values 1, 2 and 3 each show their own fixed label. null and
        // any other value hide the badge with GONE, so it takes no space.
        if (bean.tag == null) {
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_zz_icon)
                .visibility = View.GONE
        } else if (bean.tag == 1) {
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_zz_icon)
                .visibility = View.VISIBLE
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_zz_icon)
                .text = "待入驻"


        } else if (bean.tag == 2) {
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_zz_icon)
                .visibility = View.VISIBLE
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_zz_icon)
                .text = "待修改"

        } else if (bean.tag == 3) {
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_zz_icon)
                .visibility = View.VISIBLE
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_zz_icon)
                .text = "不可入驻"
        } else {
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_zz_icon)
                .visibility = View.GONE
        }

        // The analytics call runs after the check. A tap is still tracked when csoStatus is 1 and
        // doZhixing is skipped.
        holder.rootView!!.findViewById<TextView>(R.id.zhixing_tv).setOnClickListener { v ->
            if (bean.csoStatus != 1) {
                onProjectImp?.doZhixing(bean,position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        // The info tap always forwards the bound item, with no status check.
        holder.rootView!!.findViewById<TextView>(R.id.info_tv).setOnClickListener { v ->
            onProjectImp.doProjectInfo(bean)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        // The color and the click use the same test. A count of 0 or below gives cC3C3C3 and makes
        // taps do nothing except tracking, while a positive count gives cFF7100 and calls
        // doRewuList. The count must not be null here, because the !! would throw.
        holder.rootView!!.findViewById<TextView>(R.id.renwu_tv)
            .setTextColor(context.resources.getColor(if (bean.count!! > 0) R.color.cFF7100 else R.color.cC3C3C3))
        holder.rootView!!.findViewById<TextView>(R.id.renwu_tv).setOnClickListener { v ->
            if (bean.count!! > 0) {
                onProjectImp.doRewuList(bean)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        // A blank or null reviewer gives empty text and GONE. Otherwise the label prefix is joined
        // with the name and the view is shown.
        bean.csoAuditUser.let {
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_xm_review).text = if (it.isNullOrBlank()) "" else "任务审核人：" + (it ?: "")
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_xm_review).visibility =
                if (it.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        // The title and content views are shown together only when monthShow is 1. The month text
        // is set in every case, so a hidden view still holds the current month.
        holder.rootView!!
            .findViewById<AppCompatTextView>(R.id.tv_date_select_content).visibility =
            if (bean.monthShow == 1) View.VISIBLE else View.GONE
        holder.rootView!!
            .findViewById<AppCompatTextView>(R.id.tv_date_select_title).visibility =
            if (bean.monthShow == 1) View.VISIBLE else View.GONE
        holder.rootView!!
            .findViewById<AppCompatTextView>(R.id.tv_date_select_content).text =
            bean.month
        // The map built next holds one entry for each statistic whose value is 0 or more, with
        // absent values counted as -1 and skipped. Counts get the 条 suffix. Amounts are divided by
        // 100.0 and passed to getNoMoreThanTwoDigits, so an approvedPrice of 1234 becomes "12.34元"
        // and 5 becomes "0.05元". A null dataList leaves the map empty, and then no tab slot is
        // shown.
        val tabData = bean?.dataList

        // Tab messages keyed by tab type; only non-negative values are shown
        val map = mutableMapOf<String, String>();

        (tabData?.taskSum ?: -1).takeIf { it >= 0 }
            ?.run { map["taskSum"] = "${bean?.taskSum ?: 0}条" }
        (tabData?.approved ?: -1).takeIf { it >= 0 }
            ?.run { map["approved"] = "${bean?.dataList?.approved ?: 0}条" }
        (tabData?.waitCheck ?: -1).takeIf { it >= 0 }
            ?.run { map["waitCheck"] = "${bean?.dataList?.waitCheck ?: 0}条" }
        (tabData?.validNum ?: -1).takeIf { it >= 0 }
            ?.run { map["validNum"] = "${bean?.dataList?.validNum ?: 0}条" }
        (tabData?.paySum ?: -1).takeIf { it >= 0 }
            ?.run { map["paySum"] = "${bean?.dataList?.paySum ?: 0}条" }
        (tabData?.approvedPrice ?: -1).takeIf { it >= 0 }
            ?.run { map["approvedPrice"] = "${getNoMoreThanTwoDigits((tabData!!.approvedPrice ?: 0) / 100.0)}元" }
        (tabData?.waitCheckPrice ?: -1).takeIf { it >= 0 }
            ?.run { map["waitCheckPrice"] = "${getNoMoreThanTwoDigits((tabData!!.waitCheckPrice ?: 0) / 100.0)}元" }
        (tabData?.validNumPrice ?: -1).takeIf { it >= 0 }
            ?.run { map["validNumPrice"] = "${getNoMoreThanTwoDigits((tabData!!.validNumPrice ?: 0) / 100.0)}元" }
        (tabData?.payPrice ?: -1).takeIf { it >= 0 }
            ?.run { map["payPrice"] = "${getNoMoreThanTwoDigits((tabData!!.payPrice ?: 0) / 100.0)}元" }

        // Writes every shared entry's message for this bind. Types missing from the map get null,
        // which clears values left by the row bound before.
        tabList.forEach {
            it.message = map.get(it.type)
        }

//可以显示的tab
        var showTabList: MutableList<ProjectDataMessageExplaninEntity> = mutableListOf()
        // Keeps the asset's order. With approved, waitCheck and payPrice in the map, showTabList
        // gets those three entries in the order they appear in the JSON.
        tabList.forEach {
            if (map.containsKey(it.type)) {
                it.message = map.get(it.type)
                showTabList.add(it)
            }
        }

        // The expand button's selected state comes only from bean.showTab, with null treated as
        // false. The collapse check below reads this state, so it must be set first.
        holder.rootView!!.findViewById<ImageView>(R.id.iv_grp_btn).isSelected = bean.showTab ?: false

        // With more than three entries the button and divider lines appear. For example, five
        // entries are cut to the first three unless showTab is true, in which case all five are
        // shown.
        if (showTabList.size > MIX_SIZE) {
            holder.rootView!!
                .findViewById<ImageView>(R.id.iv_grp_btn).visibility = View.VISIBLE
            holder.rootView!!
                .findViewById<View>(R.id.view_line0).visibility = View.VISIBLE
            holder.rootView!!
                .findViewById<View>(R.id.view_line1).visibility = View.VISIBLE
            // subList runs only when the size is above three, so index 0 to 3 is always in range.
            // The result is a view over the list built just above.
            try {
                if (!holder.rootView!!.findViewById<ImageView>(R.id.iv_grp_btn).isSelected) {
                    showTabList = showTabList.subList(0, MIX_SIZE)
                }
            } catch (e: Exception) {
            }

        } else {
            // With three or fewer entries there is nothing to expand, so the button and the second
            // divider are hidden and every entry is shown.
            holder.rootView!!
                .findViewById<ImageView>(R.id.iv_grp_btn).visibility = View.GONE
            holder.rootView!!
                .findViewById<View>(R.id.view_line1).visibility = View.GONE
        }
        //先隐藏所有的tab
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_0).visibility = View.GONE
        // All nine slots are hidden before any are shown again, because a recycled row may still
        // show slots from an item that had more entries.
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_1).visibility = View.GONE
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_2).visibility = View.GONE
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_3).visibility = View.GONE
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_4).visibility = View.GONE
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_5).visibility = View.GONE
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_6).visibility = View.GONE
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_7).visibility = View.GONE
        holder.rootView!!
            .findViewById<View>(R.id.i_tab_8).visibility = View.GONE

        //再显示对应的tab
        showTabList.forEachIndexed { index, projectDataMessageExplaninEntity ->
            when (index) {
                // The index chooses the slot. Each slot is an included layout with the same child
                // ids, so the title, message and icon are looked up inside that slot's view.
                // Indices above 8 match no branch and are not shown.
                0 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_0).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_0)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_0)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    // The tab icon is loaded with the icon value's string form, so whatever
                    // toString returns becomes Glide's model.
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_0)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
                1 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_1).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_1)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_1)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_1)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
                2 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_2).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_2)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_2)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_2)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
                3 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_3).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_3)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_3)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_3)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
                4 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_4).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_4)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_4)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_4)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
                5 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_5).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_5)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_5)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_5)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
                6 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_6).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_6)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_6)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_6)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
                7 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_7).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_7)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_7)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_7)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
                8 -> {
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_8).visibility = View.VISIBLE
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_8)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_title).text =
                        projectDataMessageExplaninEntity.title
                    holder.rootView!!
                        .findViewById<View>(R.id.i_tab_8)
                        .findViewById<AppCompatTextView>(R.id.tv_tab_message).text =
                        projectDataMessageExplaninEntity.message
                    Glide.with(context)
                        .load(projectDataMessageExplaninEntity.icon.toString())
                        .into(
                            holder.rootView!!
                                .findViewById<View>(R.id.i_tab_8)
                                .findViewById<AppCompatImageView>(R.id.iv_tab_icon)
                        )
                }
            }
        }

        // A bean whose dataList is null shows 0 for both counts.
        bean?.run {
            // The two system counts are always written, even when no tab is shown.
            holder.rootView!!
                .findViewById<AppCompatTextView>(R.id.tv_c_asp_task).text =
                "系统已接收${tabData?.sysAccepted ?: 0}条/接收中${tabData?.sysAcceptIng ?: 0}条"
        }

        // Forwards the button's current selected state with the item and position. This adapter
        // sets that state only from bean.showTab during bind, so a tap does not change the visible
        // tabs until showTab is updated and the row is bound again.
        holder.rootView!!
            .findViewById<ImageView>(R.id.iv_grp_btn).setOnClickListener { v ->
                if (onProjectImp != null) {
                    onProjectImp.doOpenItemTab(holder.rootView!!
                        .findViewById<ImageView>(R.id.iv_grp_btn).isSelected, bean, position)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        // Flips the date view's selected state on each tap before calling doDateSelect. That state
        // is not reset during bind, so it stays with the view when the row is recycled.
        holder.rootView!!
            .findViewById<AppCompatTextView>(R.id.tv_date_select_content).setOnClickListener { v ->
                holder.rootView!!
                    .findViewById<AppCompatTextView>(R.id.tv_date_select_content).isSelected =
                    !holder.rootView!!
                        .findViewById<AppCompatTextView>(R.id.tv_date_select_content).isSelected
                if (onProjectImp != null) {
                    onProjectImp.doDateSelect(bean, position)
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

    }




    /**
     * 将值无条件舍掉对应的位数。.
     * 最多不超过2位不用不为0的值填充直接截断.
     * 思想：只保留想保留的部分，不需要的部分直接去掉
     *
     * @param number 双精度浮点数
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        // The pattern always prints at least one integer digit and exactly two fraction digits, so
        // 3.0 gives "3.00" and 0.5 gives "0.50". The format uses the default locale's symbols, so
        // the decimal separator follows the device settings.
        val df = DecimalFormat("0.00")
        // FLOOR works on the shortest decimal that gives the double (the digits Double.toString
        // prints), so 115 / 100.0, held just under 1.15, still shows 1.15.
        df.roundingMode = RoundingMode.FLOOR
        // FLOOR rounds toward negative infinity. 2.349 gives "2.34", while -2.341 gives "-2.35".
        return df.format(number)
    }

}
