/*
 * Groups plan entries into per-day sections for a list shown beside a week calendar, and binds
 * each entry's row through view accessors that subclasses supply. setList buckets entries by day
 * of month, adds empty days for a requested range, sorts the days, and builds the group models in
 * dateList. notfidResetGroups must run afterwards to hand dateList to the base adapter and to fire
 * the callback. getDateIndex turns a calendar day into a count of the child rows before it, and
 * doBing fills a child row, including the visit button state.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.common.group.GroupRecyclerAdapter
import com.seltalio.plugin.afinal.kits.DateUtil
import com.seltalio.plugin.afinal.kits.StringKit
import com.seltalio.plugin.configurable.ai.ui.entity.AiGropHeadModel
import com.seltalio.plugin.configurable.ai.ui.entity.AiGropItemModel
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.utils.CalendarUtil
import com.evribex.app.adapter.SmartRecyclerHolder
import com.zdtx.todo.widget.R
import java.util.Date

/**
 * Subclasses supply the row layout and the views inside it, while this class decides their
 * contents and visibility.
 */
abstract class AiItemAdapter(context: Context, private var calenderView: WeekCalendar, layout: Int) :
    GroupRecyclerAdapter<AiGropItemModel, SmartPlanListEntity.Data>(context, layout) {

    var callback: AiItemAdapterCallback? = null

    /**
     * Group models rebuilt by setList and read by notfidResetGroups and getDateIndex.
     */
    var dateList = mutableListOf<AiGropItemModel>()
    /**
     * Keyed by day of month and replaced by a sorted copy in setList, never cleared, so entries
     * from earlier setList calls stay in it.
     */
    var dataMap = mutableMapOf<Int, MutableList<SmartPlanListEntity.Data>>()
    protected var context: Context? = context

    var dayArraList = mutableListOf<Int>()

    interface AiItemAdapterCallback {
        fun todoBaidang(item: SmartPlanListEntity.Data)
        fun notifyOver()
    }

    fun setList(list: List<SmartPlanListEntity.Data>, startDt: Int, endDt: Int) {
        //按日分组
        for (data in list) {
            // Only the day of month is kept, so entries from different months with the same day
            // share one group; a null startDt is treated as 0.
            val date = CalendarUtil.getDate("dd", Date(data.startDt ?: 0))
            val item = dataMap[date] ?: mutableListOf()
            item.add(data)
            dataMap[date] = item
        }
        //补齐日期
        for (index in startDt..endDt) {
            if (dataMap[index] == null || dataMap[index]?.isEmpty() == true) {
                dataMap[index] = mutableListOf()
            }
        }
        //从小到大排序
        dayArraList.clear()
        dataMap.entries.forEach {
            dayArraList.add(it.key)
        }
        //排序
        for (i in 0 until dayArraList.size - 1) {
            var min = i;//假设当前下标为最小值的下标
            for (j in i + 1 until dayArraList.size) {
                if (dayArraList[j] < dayArraList[min])
                    min = j
            }
            if (i != min) {
                val temp = dayArraList[i]
                dayArraList[i] = dayArraList[min]
                dayArraList[min] = temp
            }
        }
        //将重新排序后的数据重新保存
        val tempHash = mutableMapOf<Int, MutableList<SmartPlanListEntity.Data>>()
        dayArraList.forEach {
            val list = dataMap[it] ?: mutableListOf()
            tempHash[it] = list
        }
        dataMap = tempHash
        val tempList = mutableListOf<AiGropItemModel>()
        for (mutableEntry in dataMap) {

            val groupItemModel = AiGropHeadModel(
                getSchemeCalendar(mutableEntry.key),
                mutableEntry.value
            )
            val childList = mutableEntry.value
            var realChildList: List<SmartPlanListEntity.Data>
            // An empty day gets one placeholder child flagged isUnll, so the group still has a
            // row; doBing hides the content and shows the line view for it.
            if (childList.isNullOrEmpty()) {
                realChildList = mutableListOf()
                realChildList.add(SmartPlanListEntity.Data(isUnll = true))
            } else {
                realChildList = childList

            }
            val aiGropItemModel =
                AiGropItemModel(groupItemModel, realChildList)
            tempList.add(aiGropItemModel)
        }
        dateList = tempList
    }

    /**
     * callback must be set before this call, or the `!!` throws.
     */
    fun notfidResetGroups() {
        resetGroups(dateList)
        callback!!.notifyOver()
    }

    // 返回该日期所在分组之前所有子项的数量
    fun getDateIndex(calendar: Calendar): Int {
        try {
            var count = 0
            val grouCount = getGroupCount()
            if (grouCount >= 0) {

                kotlin.run OUTHLE@{
                    for (index in 0..grouCount) {
                        if (dateList[index].groupItemGroupModel.calendar == calendar) {
                            return@OUTHLE

                        } else {
                            for (j in 0 until getChildCount(index)) {
                                count++
                            }
                        }
                    }
                }
            }
            return count
        } catch (ex: Exception) {

        }
        return 0
    }

    override fun doBing(holder: SmartRecyclerHolder?, item: SmartPlanListEntity.Data?, position: Int) {
        if (item == null) {
            return
        }
        // Without a root view nothing is bound.
        holder?.rootView ?: return
        getRootView(holder.rootView!!)?.apply {
            visibility = if (item.isUnll == true) View.GONE else View.VISIBLE
        }
        getLineView(holder.rootView!!)?.apply {
            visibility = if (item.isUnll == true) View.VISIBLE else View.GONE
        }
        getDateView(holder.rootView!!)?.apply {
            val startDt = item.startDt
            val endDt = item.endDt
            val dateStr = "计划时间：" + DateUtil.toDate(startDt ?: 0, DateUtil.DATE_FORMAT0) + "-" +
                    DateUtil.toDate(endDt ?: 0, DateUtil.DATE_FORMAT0)
            getDateView(holder.rootView!!)!!.text = dateStr
        }
        // A row without a customer gets only its visibility and date text; the head, button and
        // initItemView steps are skipped.
        val custom = item.customer ?: return
        getHeadView(holder.rootView!!)?.apply {
            val headName = getHeadName(custom)
            val headStr = StringKit.replaceNameXing(headName ?: "?")
            getHeadView(holder.rootView!!)!!.text = headStr
        }
        getButton(holder.rootView!!)?.apply {
            // isSelected is read at click time, so the listener follows whatever state the later
            // steps set.
            setOnClickListener {
                if (getButton(holder.rootView!!)!!.isSelected) {
                    callback!!.todoBaidang(item)
                }
            }
        }
        val colorNormalLabel = context!!.resources.getColor(R.color.c141413)
        val colorSelect = context!!.resources.getColor(R.color.white)
        // Visited means projectTopicAnswerId is above 0; a null id counts as -1.
        val alreadyVisiting = (item?.projectTopicAnswerId ?: (-1)) > 0
        getButton(holder.rootView!!)?.apply {
            text = if (alreadyVisiting) {
                "已拜访"
            } else {
                "拜访"
            }
            getButton(holder.rootView!!)!!.isSelected = !alreadyVisiting
        }
        val curTime = DateUtil.getCurrentTimeLong()
        // A null endDt becomes 0, so the row counts as past its end time.
        val overTime = curTime > (item.endDt ?: 0)
        getRitTopDateView(holder.rootView!!)?.apply {
            text = if (overTime) "" else "未到拜访时间"
            // This overrides the earlier selected state only when the top date view exists: the
            // button becomes actionable only if the entry is unvisited and its end time has
            // passed.
            getButton(holder.rootView!!)!!.isSelected = !alreadyVisiting && overTime
        }
        // A selected, actionable button gets the c141413 colour, and any other button gets white.
        getButton(holder.rootView!!)!!.setTextColor(
            if (!getButton(holder.rootView!!)!!.isSelected) {
                colorSelect
            } else {
                colorNormalLabel
            }
        )
        initItemView(holder.rootView!!, custom, position)
    }

    abstract fun getHeadView(root: View): AppCompatTextView?

    abstract fun getHeadName(item: SmartPlanListEntity.Data.Customer): String?

    abstract fun getDateView(root: View): AppCompatTextView?

    abstract fun getButton(root: View): AppCompatTextView?


    abstract fun initItemView(root: View, item: SmartPlanListEntity.Data.Customer, position: Int)

    abstract fun getLineView(root: View): View?

    abstract fun getRootView(root: View): View?

    abstract fun getRitTopDateView(root: View): AppCompatTextView?

    private fun getSchemeCalendar(day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = calenderView.getCurYear()
        calendar.month = calenderView.getCurMonth()
        calendar.day = day
        return calendar
    }

    /**
     * Reads the dot string from host resources, falling back to "." on any exception.
     */
    protected val dot: String get() {
        return try {
            context!!.resources.getString(com.seltalio.host.doctor_assistant.R.string.dot)
        } catch (e: Exception) {
            "."
        }
    }

}
