/*
 * Shows one project's task details as a single scrolling list built from stacked adapters: a
 * header, a status filter row, an optional section header, an item list chosen by project type,
 * and an empty-state view. It reads the project id and type from a TaskViewModel shared across the
 * activity and builds the adapters from that type. It then observes the view model's LiveData and
 * pushes month, totals and plan items into those adapters. Picking a month or an audit status
 * writes to the view model and reloads from the start. Item clicks open tools or web pages through
 * PluginApi or HostAppApi.
 */
package com.seltalio.host.doctor_assistant.mine.task.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.seltalio.host.doctor_assistant.HostAppApi
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.mine.task.ui.FragmentType
import com.seltalio.host.doctor_assistant.mine.task.ui.TaskDetailsCallback
import com.seltalio.host.doctor_assistant.mine.task.ui.TaskDetailsFragmentCallback
import com.seltalio.host.doctor_assistant.model.task.DateMonthEntity
import com.seltalio.host.doctor_assistant.model.task.DetaMonthBean
import com.seltalio.host.doctor_assistant.model.task.StateItemBean
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskHeadAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskHeadAdapterCallback
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapterCallback
import com.seltalio.host.doctor_assistant.viewModel.TaskItemHeadAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskItemHeadAdapterCallback
import com.seltalio.host.doctor_assistant.viewModel.TaskTypeAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskTypeAdapterCallback
import com.seltalio.host.doctor_assistant.viewModel.task.AcademicTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.BingliTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.ConfigurableTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.ConfigurableTaskItemCallabck
import com.seltalio.host.doctor_assistant.viewModel.task.DigitalTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.DigitalTaskItemAdapterCallback
import com.seltalio.host.doctor_assistant.viewModel.task.OnLineTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.OtcTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.PatientTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.ResearchTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.ResearchTaskItemAdapterCallbak
import com.seltalio.host.doctor_assistant.viewModel.task.ScienceTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.TaskHead21Adapter
import com.seltalio.host.doctor_assistant.viewModel.task.TaskHead6Adapter
import com.seltalio.host.doctor_assistant.viewModel.task.TaskItem21Adapter
import com.seltalio.host.doctor_assistant.viewModel.task.TaskXdHeadAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.TaskZhunruHeadAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.XdTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.ZhunruTaskItemAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.afinal.log.ELog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.evribex.app.config.AppConfig

import java.util.ArrayList
import java.util.LinkedList

import kotlin.jvm.JvmStatic

/**
 * Implements each adapter callback interface so the adapters it builds can pass clicks back here.
 * Implements TaskDetailsFragmentCallback so the view model can end the refresh or load-more states
 * and show or close the progress dialog.
 */
class TaskDetailsFragment : BaseFragment(), TaskItemAdapterCallback, OnRefreshLoadMoreListener,
    TaskTypeAdapterCallback, TaskHeadAdapterCallback,  DigitalTaskItemAdapterCallback,ResearchTaskItemAdapterCallbak
,TaskItemHeadAdapterCallback,ConfigurableTaskItemCallabck,TaskDetailsFragmentCallback {

    companion object {
        @JvmStatic
        fun newInstance(callback: TaskDetailsCallback): TaskDetailsFragment {
            // The callback is set only here, so a fragment created any other way leaves it
            // uninitialized, and the withdraw button falls back to the activity.
            val fragment = TaskDetailsFragment()
            fragment.callback = callback
            return fragment
        }
    }

    private lateinit var virtualLayoutManager: VirtualLayoutManager
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var viewModel: TaskViewModel
    // Insertion order is the on-screen order of the sections, because the whole list is handed to
    // DelegateAdapter in one call.
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    // Starts empty and is passed to getItemAdapter at construction; later lists arrive through
    // listdata and replace the adapter's list.
    private var itemList: List<TaskDetailBean.Data.Plan> = ArrayList()
    // Passed once to NullViewAdapter, so it is cleared and refilled in place rather than
    // reassigned, which keeps the adapter looking at the same instance.
    private val nullList: MutableList<Any> = ArrayList()
    // Both ids are copied from the view model on creation; -1 only remains if the view model holds
    // -1.
    private var project_id: Int = -1
    private var project_type: Int = -1
    // Starts at -1, the id of the "all" entry in both status picker lists.
    private var auditStatus: Int = -1
    // Year and month options for the month picker, replaced on each dateTime emission.
    private var dataentity: List<DateMonthEntity.Data> = ArrayList()
    private lateinit var adapterTaskHead: TaskHeadAdapter
    private lateinit var adapterTaskType: TaskTypeAdapter
    private lateinit var adapterTaskItem: TaskItemAdapter
    private lateinit var adapterTaskItemHead:TaskItemHeadAdapter
    private lateinit var nullAdapter: NullViewAdapter
    private lateinit var smart_view: SmartRefreshLayout
    private lateinit var callback: TaskDetailsCallback
    // Hidden when isShow emits true and shown when it emits false.
    private lateinit var buttonView:View//底部导航栏

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        // Scoped to the activity, so this fragment shares the view model, with its project id,
        // type and filters, with the activity's other fragments; throws if the fragment is not
        // attached.
        viewModel = ViewModelProviders.of(activity!!).get(TaskViewModel::class.java)
        project_id = viewModel.project_id
        project_type = viewModel.project_type
        // Must run after project_type is read, since the header and item adapters are chosen by
        // it, and before the observers, which write into those lateinit adapters.
        initView(view!!)
        taskDetailMonth()
        // Observers are registered first, so the month data this requests lands in adapters and
        // fields that already exist.
        viewModel.taskDetailMonth(this)

    }

    @SuppressLint("ResourceAsColor")
    fun initView(view: View) {
        //VirtualLayoutManager.sDebuggable
        virtualLayoutManager = VirtualLayoutManager(context!!)
        delegateAdapter = DelegateAdapter(virtualLayoutManager)

        smart_view = view.findViewById(com.seltalio.host.doctor_assistant.R.id.smart_view)
        smart_view.setOnRefreshLoadMoreListener(this@TaskDetailsFragment)
        // Pull-down calls onRefresh and pull-up calls onLoadMore; both go through initData.
        smart_view.setEnableRefresh(true) //是否打开下拉刷新
        smart_view.setEnableLoadMore(true) //是否打开上拉加载

        val rv: RecyclerView = view.findViewById(R.id.rv_view)
        rv.setLayoutManager(virtualLayoutManager)
        rv.setAdapter(delegateAdapter)
        val tv_chehui = view.findViewById<TextView>(R.id.tv_chehui)
        tv_chehui.text = "撤回任务"
        tv_chehui.isSelected = true
        tv_chehui.setTextColor(tv_chehui.context.resources.getColor(R.color.c141413))
        // Prefers the callback from newInstance; if it was never set, it uses the host activity
        // when that implements TaskDetailsCallback, and otherwise does nothing.
        tv_chehui.setOnClickListener {
            (if (::callback.isInitialized) callback else activity as? TaskDetailsCallback)?.showFragment(FragmentType.SELECT)
        }
        buttonView = view.findViewById(R.id.app_bottom_bar)

        adapterTaskHead = getHeadAdapter(project_type)
        // Blank until the view model's _time emits a month.
        adapterTaskHead.date_yue = ""
        adapters.add(adapterTaskHead)

        adapterTaskType = TaskTypeAdapter(context!!, this)
        adapterTaskType.auditStatus = auditStatus
        adapters.add(adapterTaskType)

        // Only types 17 and 6 add a visible section header with link text. Every other type still
        // creates the adapter, because the detailsData observer always assigns to it.
        if (project_type==17){
            adapterTaskItemHead = TaskItemHeadAdapter(context!!,this,"查看传递信息专区>")
            adapters.add(adapterTaskItemHead)
        } else if (project_type==6){
            adapterTaskItemHead = TaskItemHeadAdapter(context!!,this,"查看推广专区>")
            adapters.add(adapterTaskItemHead)
        } else{
            adapterTaskItemHead = TaskItemHeadAdapter(context!!,this,"")
        }

        adapterTaskItem = getItemAdapter(project_type)
        adapters.add(adapterTaskItem)
        // Fed from nullList, which mirrors the loaded plan items.
        nullAdapter = NullViewAdapter(context!!, "未找到相关内容", nullList)
        adapters.add(nullAdapter)


        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()
    }

    fun initData(refresh: Boolean) {
        // Called with true on pull-to-refresh, after a month or status change, and on every _time
        // emission; called with false only from onLoadMore.
        viewModel.initData(refresh, this)
    }

    fun taskDetailMonth() {
        // Every month value, including the one set by the month picker, updates the header and
        // triggers a fresh load, so picking a month reloads the list.
        viewModel._time.observe(this@TaskDetailsFragment) {
            adapterTaskHead.date_yue = it
            adapterTaskHead.notifyDataSetChanged()
            ELog.d("====== initdata:" + it.toString())
            initData(true)
        }
        viewModel.dateTime.observe(this@TaskDetailsFragment, {
            dataentity = it

        })
        // A true value hides the bottom bar and a false one shows it.
        viewModel.isShow.observe(this@TaskDetailsFragment,{
            buttonView.visibility = when (it) {
                true -> View.GONE
                false -> View.VISIBLE
            }
        })
        // Spreads one details response over three adapters. The header gets the task, the section
        // header gets the whole object, and the type row gets the total, with a null total shown
        // as 0.
        viewModel.detailsData.observe(this@TaskDetailsFragment, {
            adapterTaskHead.bean = it.task
            adapterTaskHead.notifyDataSetChanged()
            adapterTaskItemHead.bean = it
            adapterTaskItemHead.notifyDataSetChanged()
            adapterTaskType.total = it.total ?: 0
            adapterTaskType.notifyDataSetChanged()
            // For type 6 the header also shows finishSum; a task that has none shows 0.
            if (project_type==6 && it.task != null){
                adapterTaskType.uvToal = it.task!!.finishSum ?: 0
                adapterTaskType.notifyDataSetChanged()
            }
        })
        // Replaces the item adapter's list with the new one. It copies the same items into
        // nullList so the empty-state adapter stays in step.
        viewModel.listdata.observe(this@TaskDetailsFragment,{
            itemList = it
            adapterTaskItem.list = itemList
            adapterTaskItem.notifyDataSetChanged()
            nullList.clear()
            nullList.addAll(itemList)
            nullAdapter.notifyDataSetChanged()
        })

    }

    // Builds a two-level picker, years then months. items2[i] holds the months of items1[i], so
    // both picker indexes line up. Throws if any entry's month list is null.
    fun taskDetailMonthx() {
        val items1 = ArrayList<DetaMonthBean>()
        val items2 = ArrayList<List<DetaMonthBean>>()
        if (dataentity == null) return
        dataentity?.forEach {
            items1.add(DetaMonthBean(it.year))
            val options2Items = ArrayList<DetaMonthBean>()
            it.month!!.forEach {
                options2Items.add(DetaMonthBean(it))
            }
            items2.add(options2Items)
        }
        // With no month data it shows a toast instead of a picker.
        if (items1.isNotEmpty() && items2.isNotEmpty()) {

            /**
             * 参数说明
             * context         上下文
             * listener        点击选中监听
             */
            val view = OptionsPickerBuilder(context, OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View ->
                //返回的分别是三个级别的选中位置
                viewModel._time.value = items1[options1].value + "-" + items2[options1][option2].value
            })
                    .setTitleText("请选择月份").setTitleSize(18).setTitleColor(resources.getColor(R.color.c141413))
                    .setTitleBgColor(resources.getColor(R.color.white)).setCancelText("取消")
                    .setCancelColor(resources.getColor(R.color.cB8B8B8)).setSubmitText("确认")
                    .setSubmitColor(resources.getColor(R.color.cF7E00B)).setContentTextSize(20).setTextColorOut(resources.getColor(R.color.c141413))
                    .setLineSpacingMultiplier(3f).setItemVisibleCount(7).isAlphaGradient(true).build<DetaMonthBean>()

            // With a year value "Y" and a month value "M", confirming sets _time to "Y-M", which
            // the _time observer turns into a reload.
            view.setPicker(items1, items2)
            view.show()

        } else {
            EToast.showToast("科室数据为空,显示异常")
        }


    }

    // Type 21 offers only three statuses (all, approved, expired), and other types offer seven.
    // Ids run from -1 for all up to 5.
    fun auditStatusSelect(){
        val stateList = ArrayList<StateItemBean>()
        if(project_type==21){
            stateList.add(StateItemBean("全部",-1))
            stateList.add(StateItemBean("审核通过",2))
            stateList.add(StateItemBean("已失效",4))
        }else{
            stateList.add(StateItemBean("全部",-1))
            stateList.add(StateItemBean("未提交",0))
            stateList.add(StateItemBean("审核中",1))
            stateList.add(StateItemBean("审核通过",2))
            stateList.add(StateItemBean("审核未通过",3))
            stateList.add(StateItemBean("已失效",4))
            stateList.add(StateItemBean("已撤回",5))
        }

        val view = OptionsPickerBuilder(context, OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View ->
            //返回的分别是三个级别的选中位置
            adapterTaskType.auditStatus = stateList[options1].id
            adapterTaskType.notifyDataSetChanged()
            // The chosen id goes to the type row for display and to the view model, where the
            // following reload reads it as the filter.
            auditStatus = stateList[options1].id
            viewModel.auditStatus = auditStatus
            initData(true)
        })
                .setTitleText("请选择任务状态").setTitleSize(18).setTitleColor(resources.getColor(R.color.c141413))
                .setTitleBgColor(resources.getColor(R.color.white)).setCancelText("取消")
                .setCancelColor(resources.getColor(R.color.cB8B8B8)).setSubmitText("确认")
                .setSubmitColor(resources.getColor(R.color.cF7E00B)).setContentTextSize(20).setTextColorOut(resources.getColor(R.color.c141413))
                .setLineSpacingMultiplier(3f).setItemVisibleCount(7).isAlphaGradient(true).build<StateItemBean>()

        view.setPicker(stateList)
        view.show()
    }

    override fun showProgressDialogx() {
        // Forwards the view model's progress request to BaseFragment's dialog.
        super.showProgressDialog()
    }

    override fun closeProgressDialogx() {
        super.closeProgressDialog()
    }

    override fun onItemOnclick(bean: TaskDetailBean.Data.Plan) {
        // Opens the plan's tool task by project type, project id and plan id, passing an empty
        // string when the id is null.
        PluginApi.builder().openToolsTask(activity!!,project_type,project_id.toString(),bean?.id?.toString()?:"")
    }

    // Types 21, 6 and 19 get their own headers, and 11 to 15 share one header that is also given
    // the type. Every other type uses the base TaskHeadAdapter.
    fun getHeadAdapter(projectType: Int): TaskHeadAdapter {
        val adapter = when (projectType) {
            21 -> TaskHead21Adapter(context!!, this)
            6-> TaskHead6Adapter(context!!, this)
            11,12,13,14,15-> TaskZhunruHeadAdapter(context!!, this,projectType)
            19-> TaskXdHeadAdapter(context!!,this)
            else -> TaskHeadAdapter(context!!, this)
        }

        return adapter
    }

    // Types 1, 9, 10 and any unlisted type fall back to AcademicTaskItemAdapter. Types 5, 17 and
    // 20 also take this fragment as a second callback, and type 17 also receives project_id.
    fun getItemAdapter(projectType: Int): TaskItemAdapter {
        val adapter = when (projectType) {
            1 -> AcademicTaskItemAdapter(context!!, itemList, this,false)
            2 -> OtcTaskItemAdapter(context!!, itemList, this,false)
            3 -> ScienceTaskItemAdapter(context!!, itemList, this,false)
            4 -> PatientTaskItemAdapter(context!!, itemList, this,false)
            5 -> ResearchTaskItemAdapter(context!!, itemList, this,this,false)
            6 -> OnLineTaskItemAdapter(context!!, itemList, this,false)
            9->AcademicTaskItemAdapter(context!!, itemList, this,false)
            10->AcademicTaskItemAdapter(context!!, itemList, this,false)
            11,12,13,14,15-> ZhunruTaskItemAdapter(context!!, itemList,projectType, this,false)
            17->DigitalTaskItemAdapter(context!!, itemList, this,this,false,project_id)
            18->BingliTaskItemAdapter(context!!, itemList, this,false)
            19->XdTaskItemAdapter(context!!, itemList, this,false)
            20->ConfigurableTaskItemAdapter(context!!, itemList, this,this,false)
            21->TaskItem21Adapter(context!!, itemList, this,false)
            else -> AcademicTaskItemAdapter(context!!, itemList, this,false)
        }

        return adapter
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the next batch with refresh false; the view model ends the animation through
        // finishLoadMore.
        initData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData(true)
    }

    override fun finishRefresh() {
        // Ends the pull-down animation when the view model reports that loading is done.
        smart_view.finishRefresh()
    }

    override fun finishLoadMore() {
        smart_view.finishLoadMore()
    }

    override fun onSelect(auditStatus: Int) {
        // The passed status is not used; the picker's own choice sets the filter.
        auditStatusSelect()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_detail
    }

     override fun OnConfigerableTaskItemClick(bean: TaskDetailBean.Data.Plan) {
        // Throws if the bean is null. The plan id, answer id and audit status go to openWeb as
        // strings, with the project type and id.
        val ids=bean!!.id.toString()
        val answerId=bean.answerId.toString()
        val auditStatus = bean.auditStatus.toString()
        HostAppApi.bulider().openWeb(activity!!,project_type.toString(),project_id.toString(),ids,answerId,"1",auditStatus)
     }

    override fun onSelectDate() {
        // Opens the month picker built from the latest dateTime data.
        taskDetailMonthx()
    }
    override fun onDigitalInfo(url: String) {
        // Opens the given URL in a web page titled 我的任务.
        PluginApi.builder().openWeb(activity!!,"我的任务",url)
    }

    override fun onResearchTaskWebUrl(bea: TaskDetailBean.Data.Plan) {
        // Builds the survey URL from the stored web host and user id. The project type is fixed at
        // 5 and the plan id is sent as answerId. The t parameter takes the current time, so each
        // call produces a different URL.
        val linkUrl = FinalKit.fetchString(AppConfig.WEB_HOST) + "/html/index.html?t=${System.currentTimeMillis()}#/survey?projectId=${project_id}&projectType=${5}&userId=${FinalKit.fetchString(AppConfig.USER_ID)}&fromcode=android&answerId=${bea.id}&previewFlag=3"
        PluginApi.builder().openWeb(activity!!,"我的任务",linkUrl)
    }


    override fun onItemSelect(bean: TaskDetailBean.Data.Plan, index: Int) {

    }

    override fun onSelecItemClick(bean: TaskDetailBean.Data?) {
        // Only types 6 and 17 act. Type 6 opens tools with no extra id, and type 17 passes the
        // bean's channelId, throwing if the bean is null.
        when (project_type) {
            6 ->
                PluginApi.builder().openTools(activity!!,project_type, project_id.toString(),null)
            17 ->
                PluginApi.builder().openToolsChanne(activity!!, project_type, project_id.toString(), null,bean!!.channelId.toString())
        }
    }

}
