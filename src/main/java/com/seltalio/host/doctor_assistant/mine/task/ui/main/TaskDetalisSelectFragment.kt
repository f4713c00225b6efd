package com.seltalio.host.doctor_assistant.mine.task.ui.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.dialog.TaskExitMessage
import com.seltalio.host.doctor_assistant.mine.task.ui.TaskDetailsCallback
import com.seltalio.host.doctor_assistant.mine.task.ui.TaskDetailsFragmentCallback
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapterCallback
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
import com.seltalio.host.doctor_assistant.viewModel.task.XdTaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.task.ZhunruTaskItemAdapter
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList
import java.util.LinkedList

/**
 * Lists a project's tasks so the user can pick some and withdraw them. It reads the project from a
 * TaskViewModel shared with the activity and builds one item adapter chosen by project type. Pages
 * load on demand, and each toggle is sent back to the view model, whose selection state enables
 * the withdraw button.
 */
class TaskDetalisSelectFragment : BaseFragment(), OnRefreshLoadMoreListener, TaskDetailsFragmentCallback
    ,TaskItemAdapterCallback, ResearchTaskItemAdapterCallbak, DigitalTaskItemAdapterCallback, ConfigurableTaskItemCallabck {


    // Null unless the fragment was built through newInstance; the click handlers then try the
    // parent fragment and then the activity, and do nothing if neither implements
    // TaskDetailsCallback.
    private var callback: TaskDetailsCallback? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var delegateAdapter:DelegateAdapter? = null
    private var virtualLayoutManager: VirtualLayoutManager? = null
    private lateinit var viewModel: TaskViewModel
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var timeText: TextView? = null
    private var button1: TextView? = null
    private var button2: TextView? = null
    private var adapterTaskItem: TaskItemAdapter? = null
    // Both stay -1 until doCreateEvent copies them from the view model, so getItemAdapter must run
    // only after that copy.
    private var project_id: Int = -1
    private var project_type: Int = -1

    // Holds exactly one adapter, the one from getItemAdapter, and is handed whole to the
    // DelegateAdapter.
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList<DelegateAdapter.Adapter<*>>()
    // The adapter gets this list at construction; the listdataExit observer later replaces both
    // this reference and the adapter's list, so onItemSelect edits whichever list was stored last.
    private var itemList: MutableList<TaskDetailBean.Data.Plan> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_detail_select
    }

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        // Scoping to the activity gives this fragment the same TaskViewModel instance as other
        // fragments of that activity, which is where project_id and project_type come from.
        viewModel = ViewModelProviders.of(activity!!).get(TaskViewModel::class.java)

        linearLayoutManager = LinearLayoutManager(activity)
        project_id = viewModel.project_id
        project_type = viewModel.project_type

        virtualLayoutManager = VirtualLayoutManager(context!!)
        // DelegateAdapter lays out its sub-adapters through the VirtualLayoutManager, so the
        // RecyclerView below must use that same manager.
        delegateAdapter = DelegateAdapter(virtualLayoutManager!!)

        smartRefreshLayout= view!!.findViewById<SmartRefreshLayout>(R.id.task_smartRefreshLayout)
        smartRefreshLayout!!.setOnRefreshLoadMoreListener(this)
        // Pull-down refresh is off; only scrolling to the end triggers onLoadMore, which asks for
        // the next page with refresh set to false.
        smartRefreshLayout!!.setEnableRefresh(false)
        smartRefreshLayout!!.setEnableLoadMore(true)

        var recyclerViewTask = view.findViewById(R.id.task_recycler_view) as RecyclerView
        recyclerViewTask!!.setHasFixedSize(true)
        recyclerViewTask!!.setLayoutManager(virtualLayoutManager)
        recyclerViewTask!!.setAdapter(delegateAdapter)


        timeText = view.findViewById<TextView>(R.id.time_count_down)
        // Stays blank until the view model's _time emits its first value.
        timeText!!.setText("")
        button1 = view.findViewById<TextView>(R.id.tv_btoom0)
        button1!!.setOnClickListener {
            (callback ?: parentFragment as? TaskDetailsCallback ?: activity as? TaskDetailsCallback)?.finshFragment()
        }
        button2 = view.findViewById<TextView>(R.id.tv_btoom1)
        // Asks for confirmation before withdrawing the selected tasks
        button2!!.setOnClickListener{
            // The selected flag is set by the selectList observer, so taps do nothing while that
            // value is false.
            if(button2!!.isSelected){
                // The dialog shows the project name and the size of _selectList's current value,
                // which must be non-null at this point or the !! throws.
                TaskExitMessage.show(button2!!.context,viewModel.project_name,viewModel._selectList.value!!.size){
                    // The fragment is passed as the callback, so the view model can show progress
                    // and call finishFragment when the withdrawal completes.
                    viewModel.updateWithdrawTaskRecord(this)
                }
            }
        }

        // Built from itemList while it is still empty; real rows arrive through the listdataExit
        // observer.
        adapterTaskItem = getItemAdapter(project_type)
        adapters.add(adapterTaskItem!!)
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()

        // Registered last because every observer dereferences views and the adapter assigned
        // above.
        observe()
    }


    fun initData(refresh: Boolean) {
            // The fragment passes itself so the view model can drive the progress dialog and end
            // the refresh or load-more animation.
            viewModel.AuditStatusOneAndTwo(refresh,this)
    }

    fun observe() {
        viewModel._time.observe(this, Observer {
            timeText!!.setText(it)
        })

        viewModel.listdataExit.observe(this, Observer {
            // The observed list becomes the backing list that onItemSelect edits in place.
            itemList = it as MutableList
            adapterTaskItem!!.list = itemList
            adapterTaskItem!!.notifyDataSetChanged()
        })
        viewModel.selectList.observe(this, Observer {
            button2!!.isSelected = it
            // Selected uses c141413 and unselected uses c90908E.
            button2!!.setTextColor(context!!.resources.getColor(if(it)R.color.c141413 else R.color.c90908E))
        })

    }

    override fun onStart() {
        super.onStart()
        // Every return to the foreground reloads from the first page and clears any previous
        // selection.
        initData(true)
        viewModel.clearSelect()
    }



    override fun onLoadMore(refreshLayout: RefreshLayout) {
        initData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData(true)
    }


    // Maps the callback's x-suffixed names onto BaseFragment's progress dialog methods.
    override fun showProgressDialogx() {
        super.showProgressDialog()
    }
    override fun closeProgressDialogx() {
        super.closeProgressDialog()
    }



    override fun finishRefresh() {
        smartRefreshLayout!!.finishRefresh()
    }

    override fun finishLoadMore() {
        smartRefreshLayout!!.finishLoadMore()
    }



    // Every branch passes true as the last argument. Types 9 and 10 reuse the academic adapter,
    // and types 11 to 15 share ZhunruTaskItemAdapter with their own number passed in, so type 13
    // builds ZhunruTaskItemAdapter(…, 13, …). Types 7, 8, 16 and any unlisted value fall through
    // to the academic adapter.
    fun getItemAdapter(projectType:Int): TaskItemAdapter = when(projectType){
        1-> AcademicTaskItemAdapter(context!!,itemList,this,true)

        2-> OtcTaskItemAdapter(context!!, itemList,this,true)
        3-> ScienceTaskItemAdapter(context!!, itemList,this,true)
        4-> PatientTaskItemAdapter(context!!, itemList,this,true)
        // Research, digital and configurable adapters also take the fragment as their
        // type-specific callback.
        5-> ResearchTaskItemAdapter(context!!, itemList,this,this,true)
        6->OnLineTaskItemAdapter(context!!, itemList,this,true)

        9->AcademicTaskItemAdapter(context!!, itemList,this,true)
        10->AcademicTaskItemAdapter(context!!, itemList,this,true)

        11-> ZhunruTaskItemAdapter (context!!, itemList,11,this,true)
        12-> ZhunruTaskItemAdapter (context!!, itemList,12,this,true)
        13->ZhunruTaskItemAdapter (context!!, itemList,13,this,true)
        14->ZhunruTaskItemAdapter (context!!, itemList,14,this,true)
        15->ZhunruTaskItemAdapter (context!!, itemList,15,this,true)

        // Only the digital adapter receives the project id.
        17-> DigitalTaskItemAdapter (context!!, itemList,this,this,true, projectId = project_id)
        18->BingliTaskItemAdapter(context!!, itemList,this,true)
        19->XdTaskItemAdapter(context!!, itemList,this,true)
        20->ConfigurableTaskItemAdapter(context!!, itemList,this,this,true)
        else ->AcademicTaskItemAdapter(context!!, itemList,this,true)
    }

    // The row is replaced by a data-class copy with select flipped, not mutated. For example, a
    // plan at position 2 with select false becomes a copy with select true, that one row is
    // redrawn, and the whole list goes to selectItem so the view model can recompute its selection
    // state.
    override fun onItemSelect(bea: TaskDetailBean.Data.Plan, position: Int) {
        itemList.set(position,bea.copy(select = !bea.select))
        adapterTaskItem!!.notifyItemChanged(position)
        viewModel.selectItem(itemList)
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: TaskDetailsCallback) =
                TaskDetalisSelectFragment().apply {
                    // The callback is kept only in a field, so a fragment the system recreates
                    // falls back to the activity.
                    this.callback = callback
                }
    }

    // Runs the interface's default finishFragment first, then asks the resolved
    // TaskDetailsCallback to close the screen.
    override fun finishFragment() {
        super<TaskDetailsFragmentCallback>.finishFragment()
        (callback ?: parentFragment as? TaskDetailsCallback ?: activity as? TaskDetailsCallback)?.finshFragment()
    }

    // No action is taken for this adapter event in this screen.
    override fun onItemOnclick(bea: TaskDetailBean.Data.Plan) {

    }

    // No action is taken for this adapter event in this screen.
    override fun onResearchTaskWebUrl(bea: TaskDetailBean.Data.Plan) {
    }

    // No action is taken for this adapter event in this screen.
    override fun onDigitalInfo(url: String) {

    }


    // No action is taken for this adapter event in this screen.
    override fun OnConfigerableTaskItemClick(bean: TaskDetailBean.Data.Plan) {

    }
}
