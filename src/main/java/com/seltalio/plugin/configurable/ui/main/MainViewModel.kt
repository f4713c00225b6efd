/*
 * Holds LiveData shared through the activity between its fragments: the selected project, date,
 * scene id, target type and plan info. MainFragment reloads its list whenever taskDt changes and
 * writes sceneId from each successful list response.
 */
package com.seltalio.plugin.configurable.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltalio.plugin.configurable.entity.main.OpenPlanStatusEntity

class MainViewModel : ViewModel() {

    var entity: MutableLiveData<ProjectBaseEntnty> = MutableLiveData()
    var taskDt: MutableLiveData<String> = MutableLiveData()
    var sceneId: MutableLiveData<Int> = MutableLiveData()
    var targetType: MutableLiveData<Int> = MutableLiveData()
    var planInfo: MutableLiveData<OpenPlanStatusEntity.Data> = MutableLiveData()

    data class ProjectBaseEntnty(
        var projectId: String? = null,
        var projectionType: String? = null,
        var projectName: String? = null
    )



}
