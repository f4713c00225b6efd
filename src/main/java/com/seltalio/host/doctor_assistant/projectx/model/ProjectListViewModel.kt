/*
 * Gets nine-box data for a project and month by POSTing projectId and month with Kalle. A
 * successful non-null payload is published on nineData, wrapped in a ProjectNineBoxTabBean
 * together with the caller's position.
 */
package com.seltalio.host.doctor_assistant.projectx.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.proietx.ProjectNineBoxBean
import com.seltalio.host.doctor_assistant.model.proietx.ProjectNineBoxTabBean
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class ProjectListViewModel : ViewModel() {
    /**
     * Holds only the most recently delivered result, so overlapping requests for different
     * positions overwrite each other in whatever order they complete.
     */
    var nineData = MutableLiveData<ProjectNineBoxTabBean>()
    fun getNineBox(projectId: Long, month: String, position: Int) {
        Kalle.post(UrlConfig.getNineBox)
            .param("projectId", projectId)
            .param("month", month).perform(object : SimpleCallback<ProjectNineBoxBean>() {
                override fun onResponse(response: SimpleResponse<ProjectNineBoxBean, String>?) {
                    // A null response throws here. A failed call or null data leaves nineData
                    // unchanged, and no error value is emitted.
                    if (response!!.isSucceed && response.succeed().data != null) {
                        var bean = ProjectNineBoxTabBean(response.succeed().data,position)
                        nineData.value = bean
                    }

                }
            })
    }
}
