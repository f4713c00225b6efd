/*
 * Holds the search key and a history-shown signal as LiveData for the activity's scope.
 */
package com.seltalio.host.doctor_assistant.qiye.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class QiyeSearchModel : ViewModel(){

    var searchKeyData: MutableLiveData<String?> = MutableLiveData<String?>()
    var historyShow: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()

}
