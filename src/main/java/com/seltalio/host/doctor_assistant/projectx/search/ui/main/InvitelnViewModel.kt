/*
 * Holds observable project settings, a certification image file and business description data,
 * plus a plain certification list, so views sharing this ViewModel read the same values.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.seltalio.host.doctor_assistant.model.proietx.BizDescBean
import com.seltalio.host.doctor_assistant.model.project_info.CertificationBean
import com.seltalio.host.doctor_assistant.model.project_info.CertificationImageFileBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean

class InvitelnViewModel : ViewModel() {

    var projectInfoBean: MutableLiveData<ProjectSettingInfoBean.Data> = MutableLiveData()
    var certificationImageFileBean: MutableLiveData<CertificationImageFileBean> = MutableLiveData()
    /**
     * A plain List, not LiveData, so assigning it notifies no observer; it starts empty.
     */
    var zizhiList: List<CertificationBean> = ArrayList()
    var ywLiveData: MutableLiveData<BizDescBean.Data> = MutableLiveData()

}
