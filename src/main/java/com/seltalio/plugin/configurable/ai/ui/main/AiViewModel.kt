/*
 * Shares the selected Calendar, the calendar list and a Boolean event flag as observable LiveData
 * within one ViewModel.
 */
package com.seltalio.plugin.configurable.ai.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar

class AiViewModel : ViewModel() {
    //选中的日子
    var selectCalender: MutableLiveData<Calendar> = MutableLiveData()
    var calenders: MutableLiveData<List<Calendar>> = MutableLiveData()
    /**
     * Starts with no value, so it reads null until something sets one.
     */
    var getCalenderEvent: MutableLiveData<Boolean> = MutableLiveData()
}
