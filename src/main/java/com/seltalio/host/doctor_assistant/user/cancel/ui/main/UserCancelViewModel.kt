/*
 * Holds two LiveData holders of CheckUserAmountNotReceived.Data; fragments that share an
 * activity-scoped instance exchange messages through messageData.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltalio.host.doctor_assistant.model.userCancellation.CheckUserAmountNotReceived

class UserCancelViewModel : ViewModel() {


    /**
     * 消息
     */
    var messageData: MutableLiveData<CheckUserAmountNotReceived.Data> = MutableLiveData()
    var dataList: MutableLiveData<CheckUserAmountNotReceived.Data> = MutableLiveData()

}
