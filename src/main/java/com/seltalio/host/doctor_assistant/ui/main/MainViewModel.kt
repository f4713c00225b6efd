/*
 * Holds observable values shared through one ViewModel: an unread-message count kept as text, a
 * list of pushed message items, certification data and two Boolean flags, each a MutableLiveData
 * that any holder can set and observe.
 */
package com.seltalio.host.doctor_assistant.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltalio.host.doctor_assistant.model.msg_warn.CertificationMessageModel
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel

class MainViewModel : ViewModel() {

    var messageUnReadNumber: MutableLiveData<String> = MutableLiveData()


    public var pushIMMessageData = MutableLiveData<List<MessageWarnModel.Data>>()
    public var certificationMessageModel = MutableLiveData<CertificationMessageModel.Data>()


    public var isShowConfirmLV8 = MutableLiveData<Boolean>()

    public var isShowConfirmLv8Mine = MutableLiveData<Boolean>()

}
