/*
 * Shows the smart visit plan screen: a week calendar for the current month above a fragment chosen
 * from the plan status passed in the launch intent. Launch extras fill the project and scene
 * fields, which every later request and host call reuses, so they must be read before
 * openFragment. The activity passes itself as the AiViewCallback to each fragment, and those
 * callbacks reload the status, start a task or open a visit. The shared AiViewModel carries date
 * selection out and a calendar-refresh signal in. When that signal fires, countPlan fetches
 * per-day data, pushes it into the calendar view and republishes the resulting list through the
 * view model.
 */
package com.seltalio.plugin.configurable.ai.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.configurable.HostApi
import com.seltalio.plugin.configurable.UrlConfig
import com.seltalio.plugin.configurable.ai.ui.callback.AiViewCallback
import com.seltalio.plugin.configurable.ai.ui.entity.CountPlanEntity
import com.seltalio.plugin.configurable.ai.ui.entity.PlanStatusAndValidEntity
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.entity.TaskCodeCheckEntity
import com.seltalio.plugin.configurable.ai.ui.main.AiErrorFragment
import com.seltalio.plugin.configurable.ai.ui.main.AiTaskListFragment
import com.seltalio.plugin.configurable.ai.ui.main.AiViewModel
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.listener.DateSelectListener
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.utils.CalendarUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.ArrayList

class AiActivity:EaseActivity(),AiViewCallback, DateSelectListener {

    override fun getLayoutId(): Int? = R.layout.activity_base_task

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Scoped to this activity, so any other ViewModelProviders.of lookup on the same activity
        // gets this instance and its LiveData fields.
        viewModel = ViewModelProviders.of(this).get(AiViewModel::class.java);
        projectType = intent.getStringExtra("projectionType") ?: "20" // 默认冠脉项目
        projectId = intent.getStringExtra("projectId")  ?: "22427"// 默认项目
        sceneId = intent.getIntExtra("sceneId", 0)
        sceneType = intent.getIntExtra("sceneType", 0)
        // A missing extra gives null, but a value of another type would make this cast throw
        // ClassCastException.
        buildBean= getSerializable("bean") as PlanStatusAndValidEntity.Data?
        if(buildBean==null){
            EToast.showToast("智能拜访计划查询失败！")
            // Returning here skips the toolbar, calendar and observer setup, so the screen shows
            // only the toast.
            return;
        }
        // Needs projectId and projectType to be set already, because the fragments are built with
        // them.
        openFragment(buildBean!!)
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).text="我的计划"
        // Shows the calendar's current month as a bare number, with no year.
        findViewById<AppCompatTextView>(R.id.tv_mon_vlu).text= findViewById<WeekCalendar>(R.id.week_calendar).curMonth.toString()
        findViewById<WeekCalendar>(R.id.week_calendar).setDateSelectListener(this)
        val currentYear = findViewById<WeekCalendar>(R.id.week_calendar).curYear
        val currentMonth = findViewById<WeekCalendar>(R.id.week_calendar).curMonth
        val currentDay = findViewById<WeekCalendar>(R.id.week_calendar).curDay

        val monthDaysCount = CalendarUtil.getMonthDaysCount(currentYear, currentMonth)


        // Builds one entry per day of the current month. A 30-day month gives days 1 to 30, and
        // each entry starts with scheme 0.
        val weekCalendarList: MutableList<Calendar> = ArrayList()
        for (day in 1..monthDaysCount) {
            val calendar = getSchemeCalendar(currentYear, currentMonth, day)
            calendar.isCurrentDay = calendar.equals(findViewById<WeekCalendar>(R.id.week_calendar).curCalender)
            // Today's entry also becomes the selected day, so on first show the entry equal to
            // curCalender is marked both current and selected.
            if (calendar.equals(findViewById<WeekCalendar>(R.id.week_calendar).curCalender)) {
                findViewById<WeekCalendar>(R.id.week_calendar).selectCalender = calendar
            }
            calendar.isSelectDay = calendar.equals(findViewById<WeekCalendar>(R.id.week_calendar).selectCalender)
            calendar.scheme=0;
            weekCalendarList.add(calendar)
        }

        findViewById<WeekCalendar>(R.id.week_calendar).setCalendars(weekCalendarList)
        findViewById<WeekCalendar>(R.id.week_calendar).notifyDataSetChanged()
        // Only a true value triggers a reload, and false or null is ignored. Delivery is tied to
        // this activity's lifecycle.
        viewModel.getCalenderEvent.observe(this, Observer {
            if(it==true){
                countPlan()
            }
        })
    }

    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar{
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }

    override fun onDateSelect(selectDate: Calendar?) {
       //更新以下视图
        findViewById<WeekCalendar>(R.id.week_calendar).notifyDataSetChanged()
        // Publishes the choice through the shared view model, and a null selectDate is passed on
        // unchanged.
        viewModel.selectCalender.value=selectDate
    }

    lateinit var viewModel:AiViewModel
    private var projectType : String = ""    // 医口服务类型 10健康智v,20冠脉,30健康智眠,40肾病
    private var projectId : String = ""        // 医口服务ID
    private var sceneId : Int = 0              // 场景ID
    private var sceneType : Int = 0            // 场景：0：拜访；1：地推；2：问诊；3：讲座

    private var buildBean: PlanStatusAndValidEntity.Data? =null

    override fun openFragment(bean: PlanStatusAndValidEntity.Data) {
        //0正在构建计划，1计划构建结束，2有计划，3异常
        if(bean.isPlanClose==1){
            // commitAllowingStateLoss lets the replace run even when a network callback arrives
            // after the activity has saved its state. Such a change may be lost if the activity is
            // later restored.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_view, AiErrorFragment.newInstance(bean,projectId,projectType,this))
                .commitAllowingStateLoss()
        }else{
            // A planStatus outside 0 to 3 matches no branch, so fl_view keeps whatever it showed
            // before.
            when(bean.planStatus){
                0,1,3->{
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_view, AiErrorFragment.newInstance(bean,projectId,projectType,this))
                        .commitAllowingStateLoss()
                }
                2->{
                    // The list fragment receives the WeekCalendar view itself, along with
                    // sceneType and this activity as its callback.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_view, AiTaskListFragment.newInstance(projectId,findViewById<WeekCalendar>(R.id.week_calendar),sceneType,bean,this))
                        .commitAllowingStateLoss()
                }
            }
        }

    }

    override fun gotoBack() {
        onBackPressed()
    }

    override fun newTask() {
        // The finish is only queued here, so HostApi.creatTask below still runs while this
        // activity is alive.
        postAtTime(Runnable {
            activity.finish()
        },1000)

        // Scene fields are sent as strings, so sceneType 0 becomes "0".
        HostApi.creatTask(activity,projectType,projectId,sceneId.toString(),sceneType.toString())
    }

    override fun openAi() {
        // Re-queries the plan status for this project, and the result goes through openFragment
        // just like the launch extra.
        Kalle.post(UrlConfig.getPlanStatusAndValid)
            .param("projectId", projectId)

            .param("projectType", projectType)
            .perform(object : SimpleCallback<PlanStatusAndValidEntity>() {
                override fun onResponse(response: SimpleResponse<PlanStatusAndValidEntity, String>) {
                    if (response.isSucceed()) {
                        // A succeeded response without a body or data is ignored.
                        val bean= response.succeed()?.data ?: return
                        openFragment(bean)
                    }
                }
            })
    }

    override fun closeAI() {
        // Closing re-runs the status query, so the fragment shown next depends on what the server
        // reports now.
        openAi()
    }

    override fun gotoBaifang(data: SmartPlanListEntity.Data) {
        Kalle.post(UrlConfig.taskCodeCheck)
            .param("projectId", projectId)

            .param("taskCode", data.taskCode)
            .perform(object : SimpleCallback<TaskCodeCheckEntity>() {
                override fun onResponse(response: SimpleResponse<TaskCodeCheckEntity, String>) {
                    // A failed request does nothing and shows no message.
                    if (response.isSucceed()) {

                        // Only data that is exactly true opens the visit. A null body, null data
                        // or false all show the not-found toast.
                        if(response.succeed() !=null&&response.succeed()!!.data==true){
                            HostApi.Baifang(activity,projectType,projectId,sceneId.toString(),sceneType.toString(),"${data.taskCode}")
                        }else{
                            EToast.showToast("此计划不存在")
                        }


                    }
                }
            })

    }


    fun countPlan(){
        Kalle.post(UrlConfig.countPlan)
            .param("projectId", projectId)

            .perform(object : SimpleCallback<CountPlanEntity>() {
                override fun onResponse(response: SimpleResponse<CountPlanEntity, String>) {
                    if (response.isSucceed()) {
                        // A null body, or calendars that are null or empty, leaves both the view
                        // and viewModel.calenders unchanged.
                        if(response.succeed()?.calendars.isNullOrEmpty()){
                            return
                        }else{
                            findViewById<WeekCalendar>(R.id.week_calendar).notifyUpDataSetChanged(response.succeed()?.calendars)
                            // Reads the list back from the view after the update, so observers get
                            // the list the view now holds rather than the raw response.
                            viewModel.calenders.value=findViewById<WeekCalendar>(R.id.week_calendar).calendars
                        }
                    }
                }
            })
    }
}
