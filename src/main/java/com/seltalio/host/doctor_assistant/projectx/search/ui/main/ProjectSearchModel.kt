/*
 * Holds the LiveData for the latest search keyword and for whether history shows.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProjectSearchModel : ViewModel() {

    var searchKeyData = MutableLiveData<String>()
    var historyShow = MutableLiveData<Boolean>()


}
