/*
 * Receives the header row's bean on tap, which may be null.
 */
package com.seltalio.host.doctor_assistant.viewModel

import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean

interface TaskItemHeadAdapterCallback {
    fun onSelecItemClick(bean: TaskDetailBean.Data?)
}
