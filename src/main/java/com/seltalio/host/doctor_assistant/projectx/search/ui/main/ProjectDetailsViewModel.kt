/*
 * Holds two LiveData fields, one for project info and one for business description data, for views
 * to observe.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.seltalio.host.doctor_assistant.model.proietx.BizDescBean
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean

/**
 * @类名: ProjectDetailsViewModel
 * @描述: 项目详情
 * 包名: com.seltalio.host.doctor_assistant.projectx.search.ui.main
 */
class ProjectDetailsViewModel : ViewModel() {

    /**
     * Holds no value until one is set, so observers receive nothing before then.
     */
    var projectInfoBean: MutableLiveData<ProjectInfoBean.Data> = MutableLiveData()
    var ywLiveData: MutableLiveData<BizDescBean.Data> = MutableLiveData()
}
