/*
 * Loads pages of exit-project items, project service settings and exit requests over HTTP with
 * Kalle, and publishes the results as LiveData. initData keeps pageNo and dataListx in step across
 * refreshes and load-more calls. A MyProjectCallback passed into each call is told when to show or
 * hide progress and which pull indicator to stop. After an exit request succeeds, the list is
 * reloaded from page one.
 */
package com.seltalio.host.doctor_assistant.mine.project.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.mine.project.ui.MyProjectCallback
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.model.exit_project.ProjectExitEntity
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class PageViewModel : ViewModel() {

    /**
     * 项目状态列表
     */
    internal val _listData = MutableLiveData<List<ProjectExitEntity.Data.ItemEntity>>()
    /**
     * Maps _listData to its own current value, so observers get the same dataListx instance on
     * every emission rather than a fresh copy.
     */
    val listData: LiveData<List<ProjectExitEntity.Data.ItemEntity>> = Transformations.map(_listData) {
        _listData.value
    }

    /**
     * 服务设置
     */
    private val _projectInfo = MutableLiveData<ProjectSettingInfoBean.Data>()
    /**
     * Mirrors _projectInfo, which holds only the first settings entry returned by
     * ProjectInfoClick.
     */
    val projectInfo: LiveData<ProjectSettingInfoBean.Data> = Transformations.map(_projectInfo) {
        _projectInfo.value
    }

    /**
     * 页数
     */
    internal var pageNo = 1

    /**
     * Holds every page loaded since the last refresh. The list is cleared only when a refresh
     * response arrives with a non-null list.
     */
    internal var dataListx = mutableListOf<ProjectExitEntity.Data.ItemEntity>()


    /**
     * A true z means refresh, which resets to page 1. A false z means load more, which moves
     * pageNo forward before the request is sent. For example, with pageNo at 3, a load-more
     * requests page 4, and if that page comes back empty, pageNo drops back to 3 so the next
     * load-more asks for page 4 again.
     */
    fun initData(z: Boolean, callback: MyProjectCallback, name: String) {
        if (z) {
            pageNo = 1
        } else {
            pageNo++
        }

        val params = mutableMapOf(
                "projectName" to name, "pageNo" to pageNo.toString(), "pageSize" to "10"
        )

        Kalle.post(UrlConfig.exitProjectList)
                .body(JsonBodyUtil.BuilderString(params))
                .perform(object : SimpleCallback<ProjectExitEntity>() {
                    override fun onResponse(response: SimpleResponse<ProjectExitEntity, String>) {
                        if (response.isSucceed) {
                            if (response.succeed()?.data != null) {
                                if (response.succeed()?.data!!.list != null) {
                                    // The list is cleared inside the response rather than before
                                    // the request, so the old items stay shown until the new first
                                    // page arrives.
                                    if (z) {
                                        dataListx.clear()
                                    }
                                    dataListx.addAll(response.succeed()?.data!!.list)
                                    _listData.value = dataListx
                                }
                                // A null or empty page undoes the increment made before the
                                // request.
                                val nameList = response.succeed()?.data!!.list
                                if (nameList==null||nameList.isEmpty()){
                                    //后台没数据，pageNo减一
                                    --pageNo
                                }
                            }
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        callback.showProgressDialogx()
                    }

                    // onEnd uses the same z as the request to decide whether the refresh or the
                    // load-more indicator is stopped.
                    override fun onEnd() {
                        super.onEnd()
                        callback.closeProgressDialogx()
                        if (z) {
                            callback.finishRefresh()
                        } else {
                            callback.finishLoadMore()
                        }
                    }
                })


    }


    //-----------------网络，服务信息--------------------------

    //项目服务信息点击，  需要：projectId
    fun ProjectInfoClick(id: Long, callback: MyProjectCallback) {
        // Requests settings for the given project id. Only element 0 of the returned data array is
        // published, and a null or empty array shows a toast instead.
        Kalle.get(UrlConfig.projectSettledInDetail)
                .param("projectId", id)
                .perform(object : SimpleCallback<ProjectSettingInfoBean>() {
                    override fun onResponse(response: SimpleResponse<ProjectSettingInfoBean, String>) {
                        if (response.isSucceed) {
                            if (response.succeed()?.data != null &&
                                    response.succeed()?.data!!.isNotEmpty()
                            ) {
                                _projectInfo.value = response.succeed()!!.data[0]
                            } else {
                                EToast.showToast("服务数据错误！")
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

    //申请退出项目
    fun projectExit(projectId: Long, callback: MyProjectCallback) {
        val params = mutableMapOf(
                "projectId" to projectId.toString()
        )

        // Sends the exit request as a JSON body carrying the project id as a string.
        Kalle.post(UrlConfig.applyExitProject)
                .body(JsonBodyUtil.BuilderString(params))
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String>) {
                        if (response.isSucceed) {
                            if (response.succeed() != null) {
                                // On success, the list is reloaded from page 1 with an empty name,
                                // which also drops any name filter used earlier. This nested call
                                // opens and closes its own progress dialog through the same
                                // callback.
                                initData(true, callback,"")
                            } else {
                                EToast.showToast("服务数据错误！")
                            }
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        callback.showProgressDialogx()
                    }

                    // This closes only this request's dialog, while the reload started in
                    // onResponse manages its own.
                    override fun onEnd() {
                        super.onEnd()
                        callback.closeProgressDialogx()
                    }
                })
    }
}
