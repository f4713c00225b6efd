/*
 * Loads and holds the data for a task-details screen: the months that can be picked, a paged task
 * list filtered by audit status, and a paged list of exited tasks. All data comes from Kalle GET
 * requests and is published through LiveData. Callers set project_id, project_type and auditStatus
 * first. taskDetailMonth fills _time, which the list and withdraw requests send as taskDt, so it
 * has to finish before they run. Each list keeps its own page counter and growing list. selectItem
 * gathers the ids that updateWithdrawTaskRecord sends to the server.
 */
package com.seltalio.host.doctor_assistant.mine.task.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.mine.task.ui.TaskDetailsFragmentCallback
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.model.task.DateMonthEntity
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.seltalio.host.doctor_assistant.model.task.TaskDetailExitBean
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class TaskViewModel : ViewModel() {
    /**
     * Set by taskDetailMonth as "year-month": the year of the last month entry, then the last
     * value in that entry's month list.
     */
    var _time = MutableLiveData<String>() //选中时间
    private val _detailsData = MutableLiveData<TaskDetailBean.Data>() //任务详情
    private val _dateTime = MutableLiveData<List<DateMonthEntity.Data>>() //可选时间
    private val _listdata = MutableLiveData<List<TaskDetailBean.Data.Plan>>() //任务List
    internal var _listdataExit = MutableLiveData<List<TaskDetailBean.Data.Plan>>() //已退出List
    var _selectList = MutableLiveData<List<Int>>()//选中id数组

    /**
     * Each of these maps only reads the source value again, so it passes every update through
     * unchanged.
     */
    var detailsData: LiveData<TaskDetailBean.Data> = Transformations.map(_detailsData) {
        _detailsData.value
    }
    var dateTime: LiveData<List<DateMonthEntity.Data>> = Transformations.map(_dateTime) {
        this._dateTime.value
    }
    var listdata: LiveData<List<TaskDetailBean.Data.Plan>> = Transformations.map(_listdata) {
        this._listdata.value
    }
    var listdataExit: LiveData<List<TaskDetailBean.Data.Plan>> = Transformations.map(_listdataExit) {
        this._listdataExit.value
    }
    /**
     * True once at least one id is selected; clearSelect makes it emit false.
     */
    var selectList: LiveData<Boolean> = Transformations.map(_selectList) {
        !it.isNullOrEmpty()
    }

    private val _isShow = MutableLiveData<Int>() // 是否显示  0 不显示  1 显示
    /**
     * A missing isShow is stored as 0, so only a server value of 1 shows the element.
     */
    var isShow: LiveData<Boolean> = Transformations.map(_isShow) {
        this._isShow.value == 1
    }

    /**
     * -1 and "" mean not set, and these values are still sent as they are.
     */
    var project_id = -1
    var project_type = -1
    var project_name = ""

    /**
     * Raised before a load-more request and lowered again on failure or an empty page, so the next
     * attempt asks for the same page.
     */
    private var pageNo = 1// collect paging
    /**
     * Holds every loaded page. _listdata is given this same list object, not a copy.
     */
    var dataListx = mutableListOf<TaskDetailBean.Data.Plan>() //所有
    internal var pageNoX = 1// HaveWithdraw paging
    /**
     * Also replaced by the list passed to selectItem.
     */
    var dataListxExit = mutableListOf<TaskDetailBean.Data.Plan>() //已退出

    /**
     * Sent as a string filter by initData only.
     */
    var auditStatus = -1

    //任务详情月份
    fun taskDetailMonth(callback: TaskDetailsFragmentCallback) {
        Kalle.get(UrlConfig.taskDetailMonth)
            .param("projectId", project_id)
            .param("projectType", project_type)
            .perform(object : SimpleCallback<DateMonthEntity>() {
                override fun onResponse(response: SimpleResponse<DateMonthEntity, String>) {
                    if (response.isSucceed) {
                        if (response.succeed()!!.data != null && !response.succeed()!!.data.isNullOrEmpty()) {
                            _dateTime.value = response.succeed()!!.data
                            // Only the last month entry is used. If it has no year or month, _time
                            // keeps its previous value.
                            if (_dateTime.value!!.last() != null && _dateTime.value!!.last().year != null && _dateTime.value!!.last().month != null && _dateTime.value!!.last().month != null)
                                _time.value =
                                    "${_dateTime.value!!.last().year}-${_dateTime.value!!.last().month!!.last()}"
                        }
                    }
                }

                override fun onStart() {
                    super.onStart()
                    callback.showProgressDialogx()
                }

                override fun onEnd() {
                    super.onEnd()
                    callback.closeProgressDialogx()
                }
            })
    }

    //任务 list
    fun initData(refresh: Boolean, callback: TaskDetailsFragmentCallback) {
        // Example: pageNo 3 becomes 4 on load-more and falls back to 3 if the request fails.
        if (refresh) pageNo = 1 else pageNo++
        Kalle.get(UrlConfig.taskDetailListJfz)
            .param("projectId", project_id)
            .param("projectType", project_type)
            .param("taskDt", _time.value.toString()) //查询方式的月份
            .param("auditStatus", auditStatus.toString())
            .param("pageNo", pageNo)
            .param("pageSize", 20)
            .perform(object : SimpleCallback<TaskDetailBean>() {
                override fun onResponse(response: SimpleResponse<TaskDetailBean, String>) {
                    if (response.isSucceed) {
                        if (response.succeed()?.data != null) {

                            _detailsData.value = response.succeed()!!.data
                            _isShow.value = response.succeed()?.data?.isShow ?: 0
                            if (_detailsData.value!!.planList != null) {
                                // The list is cleared only on refresh, so load-more appends to the
                                // earlier pages.
                                if (refresh) dataListx.clear()

                                dataListx.addAll(_detailsData.value!!.planList!!)

                                // A missing fileUpSource counts as -1, so nothing is copied. When
                                // the value is positive, the task's upload source and mode are
                                // copied into every accumulated plan, earlier pages included.
                                if (_detailsData.value!!.task!!.fileUpSource ?: -1 > 0) {
                                    dataListx.forEachIndexed { index, _ ->
                                        dataListx[index] = dataListx[index].copy(
                                            fileUpSource = _detailsData.value!!.task!!.fileUpSource ?: -1,
                                            fileUpMode = _detailsData.value!!.task!!.fileUpMode ?: -1
                                        )
                                    }
                                }

                                // Setting the value again sends the updated list to observers even
                                // though the object is the same.
                                _listdata.value = dataListx
                            }
                            // On a refresh that returns no plans, pageNo drops to 0, so the next
                            // load-more asks for page 1.
                            if (_detailsData.value!!.planList.isNullOrEmpty()) pageNo--
                        }
                    } else if (!refresh) pageNo--
                }

                // A refresh stays at page 1, so only a load-more increment needs undoing here.
                override fun onException(e: Exception) {
                    super.onException(e)
                    if (!refresh) pageNo--
                }

                override fun onStart() {
                    super.onStart()
                    callback.showProgressDialogx()
                }

                // Ends whichever refresh or load-more indicator matches the request that started
                // it.
                override fun onEnd() {
                    super.onEnd()
                    callback.closeProgressDialogx()
                    if (refresh)
                        callback.finishRefresh()
                    else callback.finishLoadMore()
                }
            })
    }

    //计入选中数组
    fun selectItem(list: MutableList<TaskDetailBean.Data.Plan>) {
        // Items with project type 20 are identified by answerId and all others by id. Each
        // assertion throws if that field is null on a selected item.
        var ArrList = mutableListOf<Int>()
        for (item in list) {
            if (item.select) {
                if (project_type == 20) ArrList.add(item.answerId!!) else ArrList.add(item.id!!)
            }
        }
        _selectList.value = ArrList
        // Keeps the caller's list object, so a later AuditStatusOneAndTwo clears and appends to
        // that same list.
        dataListxExit = list
    }

    //清空选中
    fun clearSelect() {
        // The empty list makes selectList emit false.
        _selectList.value = mutableListOf()
    }

    //收回任务
    fun updateWithdrawTaskRecord(callback: TaskDetailsFragmentCallback) {
        // Needs selectItem to have run first. The ids are joined with a trailing comma, so [4, 7]
        // is sent as "4,7,".
        var id = ""
        for (item in _selectList.value!!) {
            id += "$item,"
        }
        Kalle.get(UrlConfig.updateWithdrawTaskRecordJfz)
            .param("projectId", project_id)
            .param("projectType", project_type)
            .param("taskDt", _time.value) //查询方式的月份
            .param("ids", id)
            .perform(object : SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>) {
                    if (response.isSucceed) {
                        EToast.showToast("撤回任务成功")
                        // After a successful withdraw, the main list reloads from page 1 and the
                        // fragment is closed.
                        initData(true, callback)
                        callback.finishFragment()
                    }
                }
            })
    }

    //退出、已退出
    fun AuditStatusOneAndTwo(refresh: Boolean, callback: TaskDetailsFragmentCallback) {
        // Uses the same paging rules as initData, but with its own counter, pageNoX.
        if (refresh) pageNoX = 1 else pageNoX++
        Kalle.get(UrlConfig.taskDetailListAuditStatusOneAndTwoJfz)
            .param("projectId", project_id)
            .param("projectType", project_type)
            .param("taskDt", _time.value.toString()) //查询方式的月份
            .param("pageNo", pageNoX)
            .param("pageSize", 20)
            .perform(object : SimpleCallback<TaskDetailExitBean>() {
                override fun onResponse(response: SimpleResponse<TaskDetailExitBean, String>) {
                    if (response.isSucceed) {
                        if (response.succeed()?.data != null) {
                            // A null planList leaves the list unchanged. An empty planList on a
                            // refresh still clears it.
                            response.succeed()?.data!!.planList?.let {
                                if (refresh) dataListxExit.clear()
                                dataListxExit.addAll(it)

                                _listdataExit.value = dataListxExit
                            }
                            // An empty page undoes the increment. After a refresh this leaves
                            // pageNoX at 0.
                            if (response.succeed()?.data!!.planList.isNullOrEmpty()) pageNoX--
                        }
                    } else if (!refresh) pageNoX--
                }
                override fun onException(e: Exception) {
                    super.onException(e)
                    // Only a load-more increment is rolled back.
                    if (!refresh) pageNoX--
                }

                override fun onStart() {
                    super.onStart()
                    callback.showProgressDialogx()
                }

                override fun onEnd() {
                    super.onEnd()
                    // Closes the progress dialog and then stops the matching refresh or load-more
                    // indicator.
                    callback.closeProgressDialogx()
                    if (refresh)
                        callback.finishRefresh()
                    else callback.finishLoadMore()
                }
            })
    }
}
