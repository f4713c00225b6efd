/*
 * Shows the AI task plan list for one month of the shared week calendar, loading it from the
 * server in day ranges. The activity-scoped AiViewModel supplies per-day counts (calenders) and
 * the selected day (selectCalender). The counts are kept in dayList and decide how far each
 * request reaches, so a page aims to hold about ten items. Selecting a day, pulling down and
 * pulling up each work out a start and end Calendar and pass them to getAiTaskListPage. That
 * method posts projectId, startTime and endTime and hands the result, with its day range, to the
 * scene-specific adapter. The adapter's dayArraList then tells the next gesture which days are
 * already loaded, and its notifyOver callback scrolls to the selected date unless a pull gesture
 * started the load.
 */
package com.seltalio.plugin.configurable.ai.ui.main

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.common.group.GroupItemDecoration
import com.seltalio.host.doctor_assistant.common.group.GroupRecyclerView
import com.seltalio.host.doctor_assistant.dialog.RxDialogTitleMessageClear
import com.seltalio.host.doctor_assistant.dialog.ToastDialog
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.configurable.UrlConfig
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem10Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem11Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem12Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem13Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem14Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem15Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem16Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem17Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem1Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem2Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem3Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem6Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItem9Adapter
import com.seltalio.plugin.configurable.ai.ui.adapter.AiItemAdapter
import com.seltalio.plugin.configurable.ai.ui.callback.AiViewCallback
import com.seltalio.plugin.configurable.ai.ui.entity.PlanStatusAndValidEntity
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.entity.SwitchPlanStatusEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.utils.CalendarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class AiTaskListFragment : BaseFragment(), OnRefreshLoadMoreListener {
    companion object {
        fun newInstance(
            projectId: String,
            calenderView: WeekCalendar,
            sceneType: Int,
            validBuildEntity: PlanStatusAndValidEntity.Data,
            callback: AiViewCallback
        ): AiTaskListFragment {
            // Fields are assigned directly on the new instance rather than through arguments. Each
            // lateinit here is therefore set only when the fragment is built by this method, and
            // doCreateEvent and doStartEvent read them.
            val h = AiTaskListFragment()
            h.projectId = projectId
            h.calenderView = calenderView
            h.sceneType = sceneType
            h.validBuildEntity = validBuildEntity
            h.callback = callback
            return h
        }
    }
    private lateinit var viewModel: AiViewModel
    lateinit var projectId: String
    private lateinit var recyclerView: GroupRecyclerView
    private lateinit var adapter: AiItemAdapter
    /**
     * Per-day entries of the current month, taken from viewModel.calenders. getAiTaskListPage
     * treats dayList[i] as day i+1 and sums their scheme values as counts.
     */
    private  var dayList: List<Calendar> = mutableListOf()
    lateinit var calenderView: WeekCalendar
    private var sceneType:Int = 0
    lateinit var callback: AiViewCallback
    private lateinit var ll_close_view: LinearLayout
    lateinit var validBuildEntity: PlanStatusAndValidEntity.Data
    /**
     * True while a pull gesture drives the load, which stops notifyOver from scrolling back to the
     * selected date; onSelectUpList sets it false again.
     */
    private var isScroller=false
    /**
     * Adapter position of the last scroll target, starting at 20. scrollToNextShotDate compares
     * the next target against it to choose between a jump and a smooth scroll.
     */
    private var poistSize=20


    override fun onRefresh(refreshLayout: RefreshLayout) {
        isScroller=true
        // dayArraList holds the day-of-month numbers already loaded, read here as ascending, so
        // the first entry is the earliest day.
        val list = adapter.dayArraList
        if(list.isNullOrEmpty()){
            refreshLayout.finishRefresh()
            return
        }
        val firstDay = list[0]
        // Day 1 is already loaded, so nothing earlier in this month can be fetched.
        if(firstDay<=1){
            refreshLayout.finishRefresh()
            return
        }
        val schemeCalendar = getSchemeCalendar(firstDay)

        // The request starts and ends on the day before the first loaded day, and
        // getAiTaskListPage then walks the start further back. Example: a first loaded day of 15
        // gives 14..14 before widening.
        val next = CalendarUtil.getPreCalendar(schemeCalendar)
        getAiTaskListPage(next, CalendarUtil.getPreCalendar(schemeCalendar), true,false)
    }

    /**
     * Builds a Calendar for a day of the month the week calendar currently shows; only year, month
     * and day are set.
     */
    private fun getSchemeCalendar(firstDay: Int): Calendar {
        val preCalendar = Calendar()
        preCalendar.year = calenderView.curYear
        preCalendar.month = calenderView.curMonth
        preCalendar.day = firstDay
        return preCalendar
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isScroller=true
        val daysCount = CalendarUtil.getMonthDaysCount(
            calenderView.curYear,
            calenderView.curMonth
        )
        val list = adapter.dayArraList
        if(list.isNullOrEmpty()){
            refreshLayout.finishLoadMore()
            return
        }
        val lastDay = list[list.size - 1]

        // The last loaded day is the month's last day, so nothing later is fetched.
        if(lastDay>=daysCount){
            refreshLayout.finishLoadMore()
            return
        }

        val schemeCalendar = getSchemeCalendar(lastDay)

        val preCalendar = CalendarUtil.getNextCalendar(schemeCalendar)
        // Start and end are both the day after the last loaded day; with isRefresh false,
        // getAiTaskListPage pushes the end forward.
        val next = CalendarUtil.getNextCalendar(schemeCalendar)
        getAiTaskListPage(preCalendar, next,false,false)
    }

    /**
     * Loads the range needed to show a selected day. With updata true, or with nothing loaded, it
     * requests a fresh window around the selection; otherwise it fetches only the gap between the
     * loaded days and the selection.
     */
    private fun onSelectUpList(startCalender:Calendar,updata:Boolean) {
        isScroller=false
        val daysCount = CalendarUtil.getMonthDaysCount(
            calenderView.curYear,
            calenderView.curMonth
        )
        val list = adapter.dayArraList
        val selectDay = startCalender.day
        // The window runs from the day before to the day after the selection, clamped to the
        // month. Selecting day 10 of 30 requests 9..11, day 1 requests 1..2, and day 30 requests
        // 29..30.
        if(list.isNullOrEmpty()||updata){
            //链接的数据
            val preCalendar = CalendarUtil.getPreCalendar(startCalender)
            var preCalendarStart  = preCalendar
            var preCalendarEnd = CalendarUtil.getNextCalendar(startCalender)
            if (selectDay == 1) {
                preCalendarStart = getSchemeCalendar(1)
            }
            if(selectDay == daysCount){
                preCalendarEnd = getSchemeCalendar(daysCount)
            }
            getAiTaskListPage(preCalendarStart, preCalendarEnd,true,true)
            return
        }
        val firstDay = list[0]
        val lastDay = list[list.size - 1]
        if(selectDay in firstDay..lastDay){
            //选中的无需重新请求
            return
        }
        var preCalendarStart: Calendar? = null
        var preCalendarEnd: Calendar? = null
        var isRefresh=false//刷新还是加载
        // Before the loaded range, the request runs from the day before the selection (or the
        // selection itself on day 1) to the day before the first loaded day, as a refresh.
        // Example: with 10..15 loaded, selecting 3 requests 2..9.
        if (selectDay<firstDay){
            //去前面的 preCalendar
            preCalendarStart = if(selectDay==1){startCalender}else CalendarUtil.getPreCalendar(startCalender)
            preCalendarEnd = CalendarUtil.getPreCalendar(getSchemeCalendar(firstDay))
        }else{
            preCalendarStart = startCalender
            preCalendarEnd = startCalender
        }
        // After the loaded range, the values from the branch above are replaced. The request runs
        // from the day after the last loaded day to the day after the selection (or the selection
        // itself on the last day), as a load-more. Example: with 10..15 loaded, selecting 20 of 30
        // requests 16..21.
        if(selectDay>lastDay){
            //去后面的  nextCalendar
            preCalendarStart = CalendarUtil.getNextCalendar(getSchemeCalendar(lastDay))
            preCalendarEnd = if(selectDay==daysCount){startCalender}else CalendarUtil.getNextCalendar(startCalender)
        }else{
            // Reached only when the selection lies before the loaded range, because in-range
            // selections returned earlier.
            isRefresh=true
        }

        getAiTaskListPage(preCalendarStart, preCalendarEnd,isRefresh,true)
    }
    override fun getLayoutId() = R.layout.activity_config_ai_task
    /**
     * Wires the views and the observers on the shared view model. Both observers read adapter,
     * which doStartEvent assigns, so they rely on it being set before they receive a value.
     */
    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        mView = view!!

        // Scoped to the activity, so the week calendar and this list see the same selectCalender
        // and calenders values.
        viewModel = ViewModelProviders.of(activity!!).get(AiViewModel::class.java)
        recyclerView=view.findViewById(R.id.recyclerView)
        // A selection is ignored until a list has loaded (adapter.dateList is empty); the
        // calenders observer triggers the first load.
        viewModel.selectCalender.observe(this){calendar->
            if(adapter.dateList.isNullOrEmpty()){
                return@observe
            }
            view.findViewById<AppCompatTextView>(R.id.tv_cur_count).let {
                it.text=calendar.scheme.toString()

            }
            val dayArraList = adapter.dayArraList
            if(dayArraList.isNullOrEmpty()){
                onSelectUpList(calendar,false)
                return@observe
            }


            // A selection inside the loaded days only scrolls to it, posted so the scroll runs
            // after pending layout. Any other selection makes onSelectUpList fetch the missing
            // days.
            val firstDay = dayArraList[0]
            val lastDay = dayArraList.get(dayArraList.size - 1)
            if(calendar.day in firstDay..lastDay){
                post {
                    scrollToNextShotDate(recyclerView,adapter.getDateIndex(calendar))
                }
            }else{
                onSelectUpList(calendar,false)
            }

        }
 // The counts an earlier list of this screen had (a plan closed and opened again) are dropped: this
 // list loads on its own counts (doStartEvent), not on those too.
 viewModel.calenders.value = null
 viewModel.calenders
     .observe(this){

         // With no counts, the total shows 0 and no list request is made.
         if(it.isNullOrEmpty()){
             view.findViewById<AppCompatTextView>(R.id.tv_nix_count).let {
                 it.text="0"
             }
             return@observe
         }
         // Sums every day's scheme into the month total and refreshes the selected day's own count
         // on the way; an exception on one day is ignored and the loop moves on.
         var messageCount=0
         for (calender in it) {
             try{
                 messageCount+=calender.scheme
                 if(calenderView.selectCalender==calender){
                     view.findViewById<AppCompatTextView>(R.id.tv_cur_count).let {
                         it.text=calender.scheme.toString()
                     }

                 }
             }catch (e:Exception){

             }
         }
         view.findViewById<AppCompatTextView>(R.id.tv_nix_count).let {
             it.text=messageCount.toString()
         }
         // New counts replace dayList and force a fresh window around the selected day (updata
         // true), because the ranges getAiTaskListPage picks depend on these counts.
         dayList=it
         val selectCalender = calenderView.selectCalender
         onSelectUpList(selectCalender,true)
     }
        ll_close_view=view.findViewById(R.id.ll_close_view)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The fragment itself handles pull-down (onRefresh) and pull-up (onLoadMore).
        view.findViewById<SmartRefreshLayout>(R.id.smart_view)
            .setOnRefreshLoadMoreListener(
                this
            )
        view.findViewById<SmartRefreshLayout>(R.id.smart_view).setEnableRefresh(true)
        view.findViewById<SmartRefreshLayout>(R.id.smart_view).setEnableLoadMore(true)
        recyclerView.addItemDecoration(GroupItemDecoration())

        // The close icon asks for confirmation before switching the plan off.
        view.findViewById<TextView>(R.id.tv_cloes_icon).setOnClickListener {
            openAiTask(true)
        }
        view.findViewById<TextView>(R.id.tv_win_icon).setOnClickListener {
            WinDialog()
        }

      // These buttons belong to the empty-state view and are passed on to the host's callback.
      view.findViewById<TextView>(R.id.tv_fk_null_back).setOnClickListener {
          callback.gotoBack()
      }
        view.findViewById<TextView>(R.id.tv_fk_null_goto_new_task).setOnClickListener {
            callback.newTask()
        }



    }

    override fun doStartEvent() {
        // The adapter class depends on sceneType. getSceneIdAdapter needs an attached context and
        // calenderView.
        adapter  = getSceneIdAdapter(sceneType)
        adapter.callback = object :AiItemAdapter.AiItemAdapterCallback{
            override fun todoBaidang(item: SmartPlanListEntity.Data) {
                callback.gotoBaifang(item)
            }

            // Called by the adapter after it has updated. Unless a pull gesture caused the load,
            // it scrolls to the selected date once layout has run.
            override fun notifyOver() {
                if(isScroller)return
                this@AiTaskListFragment.post {
                    scrollToNextShotDate(recyclerView,
                        adapter.getDateIndex(calenderView.selectCalender)
                    )
                }


            }
        }
        recyclerView.adapter = adapter
         // The plan status request runs after the adapter is attached; a successful response sets
         // getCalenderEvent on the shared view model.
         SwitchPlanStatus()

    }

    /**
     * Scrolls the list to posist. A move of more than 20 positions from the previous target jumps
     * straight there with the item at the top, while a shorter move scrolls smoothly. Example: a
     * first call with posist 50 differs from the initial 20 by 30 and jumps; a following call with
     * 45 differs by 5 and scrolls smoothly.
     */
    private  fun scrollToNextShotDate(mRecyclerView: RecyclerView, posist:Int){
        val num:Int
        if(poistSize>posist){
            num=poistSize-posist
        }else{
            num=posist-poistSize
        }
        // Recorded before either scroll, so the next call measures from this target.
        poistSize=posist
        if(num>20){
            (mRecyclerView.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(
                posist, 0)
            return
        }
        val scroller = RecycleScrollTopScroller(context)
        scroller.setTargetPosition(posist)
        mRecyclerView.layoutManager!!.startSmoothScroll(scroller)
    }


    /**
     * 列表请求
     */
    private fun getAiTaskListPage(start: Calendar?, end: Calendar?, isRefresh:Boolean,isSelect:Boolean) {
        // Widens the requested range using the per-day counts in dayList, posts it, and hands the
        // result to the adapter. A missing range, or one whose start day is after its end day, is
        // dropped without a request.
        if(start==null||end==null)return

            var startCalend: Calendar = start
            var endCalend: Calendar = end
            if(startCalend.day>endCalend.day)return
            var preCount = 0
            // With isSelect, the range is widened only when the days it already covers hold fewer
            // than 10 items. In both branches nothing is widened when the range touches day 1 or
            // the month's last day.
            if(isSelect){
                try{
                    val monthDaysCount = CalendarUtil.getMonthDaysCount(calenderView.curYear, calenderView.curMonth)

                    if((startCalend.day!=1&&endCalend.day!=monthDaysCount)){
                        if(isRefresh){
                            //去前面找
                            var curendIndex = endCalend.day-1
                            // Refresh: count the chosen days, then step back from the start day
                            // itself, adding counts and moving the start until the added total
                            // reaches 10 or day 1 is used. Example: range 9..11 with counts 2, 1
                            // and 3 totals 6. Adding day 9 (2), day 8 (5) and day 7 (4) reaches
                            // 11, so 7..11 is requested.
                            var curstartIndex = startCalend.day-1
                            var oldPreCount =0
                            for (ii in curendIndex downTo   curstartIndex) {
                                oldPreCount+=dayList[ii].scheme
                            }
                            if(oldPreCount<10){
                                for(i in startCalend.day - 1 downTo  0){
                                    if(preCount>=10)break
                                    preCount+=dayList[i].scheme
                                    startCalend=dayList[i]
                                }

                            }
                        }else{
                            // Load-more: the same test over the chosen days, then step forward
                            // from the end day itself, moving the end until the added counts reach
                            // 10 or the last entry of dayList is used.
                            var curstartIndex = startCalend.day-1
                            var curendIndex = endCalend.day-1
                            var oldPreCount =0
                            for (ii in curstartIndex .. curendIndex) {
                                oldPreCount+=dayList[ii].scheme
                            }
                            //去后面找
                            if(oldPreCount<10){
                                val size = dayList.size-1
                                for(i in endCalend.day - 1   .. size){
                                    if(preCount>=10)break

                                    preCount+=dayList[i].scheme
                                    endCalend=dayList[i]
                                    if(i==size)break
                                }

                            }

                        }

                    }

                }catch (e:Exception){
                    // Any failure while widening, such as an index outside dayList, is logged, and
                    // the range as widened so far is requested.
                    ELog.e("智能拜访列表请求1：", e.toString())
                }
            }
            else{
                try{
                    val monthDaysCount = CalendarUtil.getMonthDaysCount(calenderView.curYear, calenderView.curMonth)

                    // Without isSelect (pull gestures), the range is widened without the first
                    // test. A refresh walks back from the end day and a load-more walks forward
                    // from the start day until the added counts reach 10. Example: pull-down with
                    // 14..14 and counts 3, 4 and 5 for days 14, 13 and 12 requests 12..14.
                    if((startCalend.day!=1&&endCalend.day!=monthDaysCount)){
                        if(isRefresh){
                            //去前面找
                            for(i in endCalend.day - 1 downTo  0){
                                if(preCount>=10)break
                                preCount+=dayList[i].scheme
                                startCalend=dayList[i]
                            }
                        }else{
                            //去后面找
                            val size = dayList.size-1
                            for(i in startCalend.day - 1   .. size){
                                if(preCount>=10)break

                                preCount+=dayList[i].scheme
                                endCalend=dayList[i]
                                if(i==size)break
                            }

                        }

                    }

                }catch (e:Exception){
                    ELog.e("智能拜访列表请求2：", e.toString())
                }
            }

            // Dates are sent in the form Calendar.toStringFrom produces. After widening, the start
            // and end may be entries of dayList rather than the Calendars passed in.
            Kalle.post(UrlConfig.listPage).param("projectId", projectId)
                .param("startTime", startCalend.toStringFrom())
                .param("endTime", endCalend.toStringFrom())
                .perform(object :SimpleCallback<SmartPlanListEntity>(){
                    override fun onResponse(response: SimpleResponse<SmartPlanListEntity, String>) {
                        if(response.isSucceed){
                            // Only a successful response changes the list. An empty or null data
                            // list is passed on as an empty list with the same day range.
                            if (!response.succeed().data.isNullOrEmpty()) {
                                adapter.setList(response.succeed().data,startCalend.day,endCalend.day)
                                adapter.notfidResetGroups()
                                recyclerView.notifyDataSetChanged()
                            } else {
                                adapter.setList(mutableListOf(),startCalend.day,endCalend.day)
                                adapter.notfidResetGroups()
                                recyclerView.notifyDataSetChanged()
                            }
                            // The empty-state view shows when the adapter's dataMap is empty after
                            // the update.
                            ll_close_view.visibility=if(adapter.dataMap.isNullOrEmpty())View.VISIBLE else View.GONE
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        // Refresh and load-more are both finished, whichever gesture started the
                        // request. Through view?. nothing is called on the layout once the
                        // fragment no longer has a view.
                        this@AiTaskListFragment.view?.findViewById<SmartRefreshLayout>(R.id.smart_view)?.finishRefresh()
                        this@AiTaskListFragment.view?.findViewById<SmartRefreshLayout>(R.id.smart_view)?.finishLoadMore()
                        closeProgressDialog()
                    }
                })

    }

    /**
     * Fetches the plan's current close state and id for projectId and copies them into
     * validBuildEntity, using id 0 when it is absent; openAiTask later sends that id. Only a
     * successful response with data sets getCalenderEvent to true on the shared view model.
     */
    private fun SwitchPlanStatus() {
        Kalle.post(UrlConfig.getSwitchPlanStatus)
            .param("projectId", projectId)
            .perform(object : SimpleCallback<SwitchPlanStatusEntity>() {
                override fun onResponse(response: SimpleResponse<SwitchPlanStatusEntity, String>) {
                    if (response.isSucceed) {
                        if (response.succeed().data != null) {
                            validBuildEntity = validBuildEntity.copy(isPlanClose = response.succeed().data?.isPlanClose).copy(id = response.succeed().data?.id ?: 0)
                            viewModel.getCalenderEvent.value=true
                        }
                    }
                }
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
    }

    /**
     * The lambda given to the dialog posts the plan id, with isPlanClose 1 for true and 0 for
     * false; on success the host's closeAI is called. validBuildEntity.id must be non-null at that
     * point.
     */
    private fun openAiTask(isS: Boolean) {
        val message =
            RxDialogTitleMessageClear(context) {
                Kalle.post(UrlConfig.setSwitchPlan)
                    .param("id", validBuildEntity.id!!)
                    .param("isPlanClose", if (isS) 1 else 0)
                    .perform(object : SimpleCallback<CommonModel>() {
                        override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                            if (response.isSucceed) {
                               callback.closeAI()

                            }
                        }
                        override fun onStart() {
                            super.onStart()
                            showProgressDialog()
                        }

                        override fun onEnd() {
                            super.onEnd()
                            closeProgressDialog()
                        }
                    })
            }
                .apply {
                    setTitle("提示")
                    setContent("是否确认要关闭计划，关闭后将不再显示任务计划")
                    setRitContent("确认")
                    setLeftContent("取消")
                    setCancelable(false)
                }
        message.show()
    }

    /**
     * Shows the rules text from ai_win_message, aligned left; the fragment must be attached, since
     * context!! is read.
     */
    private fun WinDialog() {
        val toast = ToastDialog(context).apply {
            setTitle("规则说明")
            setMessage(this@AiTaskListFragment.context!!.resources.getString(R.string.ai_win_message))
            setMessageGravity(Gravity.LEFT)
            setButtonText("知道了")
            setCancelable(false)
        }
        toast.show()
    }
    /**
     * Smooth scroller that stops with the target item's start edge aligned to the list's start,
     * matching the offset-0 jump in scrollToNextShotDate.
     */
    class RecycleScrollTopScroller(context: Context?) :
        LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
    /**
     * Maps scene ids 1, 2, 3, 6 and 9 to 17 to their adapters. Any other value, including the
     * default sceneType 0, falls back to AiItem1Adapter. Requires an attached context.
     */
    fun getSceneIdAdapter(sceneId: Int): AiItemAdapter {
        when (sceneId) {
            1 -> {
                return AiItem1Adapter(context!!,calenderView)
            }
            2 -> {
                return AiItem2Adapter(context!!,calenderView)
            }
            3 -> {
                return AiItem3Adapter(context!!,calenderView)
            }
            6 -> {
                return AiItem6Adapter(context!!,calenderView)
            }
            9 -> {
                return AiItem9Adapter(context!!,calenderView)
            }
            10 -> {
                return AiItem10Adapter(context!!,calenderView)
            }
            11 -> {
                return AiItem11Adapter(context!!,calenderView)
            }
            12 -> {
                return AiItem12Adapter(context!!,calenderView)
            }
            13 -> {
                return AiItem13Adapter(context!!,calenderView)
            }
            14 -> {
                return AiItem14Adapter(context!!,calenderView)
            }
            15 -> {
                return AiItem15Adapter(context!!,calenderView)
            }
            16 -> {
                return AiItem16Adapter(context!!,calenderView)
            }
            17 -> {
                return AiItem17Adapter(context!!,calenderView)
            }
        }
        return AiItem1Adapter(context!!,calenderView)
    }
    /**
     * Set from the non-null view in doCreateEvent.
     */
    lateinit var mView:View


}
