/*
 * Holds LiveData unread counts that MessageFragment publishes for message types 1 and 2.
 */
package com.seltalio.host.doctor_assistant.mine.message.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MessageViewModel : ViewModel() {

    var osUnreadCount = MutableLiveData<Int>()

    var otherUnreadCount = MutableLiveData<Int>()
}
