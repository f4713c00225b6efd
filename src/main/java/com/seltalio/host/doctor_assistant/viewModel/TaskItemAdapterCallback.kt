/*
 * Receives row taps from TaskItemAdapter. onItemSelect has an empty default, so implementers need
 * only override onItemOnclick.
 */
package com.seltalio.host.doctor_assistant.viewModel

import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean

interface TaskItemAdapterCallback {
    fun onItemOnclick(bean: TaskDetailBean.Data.Plan)
    fun onItemSelect(bean: TaskDetailBean.Data.Plan, index: Int) {
    }
}
