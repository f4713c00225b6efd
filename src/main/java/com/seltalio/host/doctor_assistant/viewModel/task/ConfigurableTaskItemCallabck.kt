/*
 * Receives row taps from ConfigurableTaskItemAdapter; only the click method must be implemented,
 * because selection defaults to doing nothing.
 */
package com.seltalio.host.doctor_assistant.viewModel.task

import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean

interface ConfigurableTaskItemCallabck {
    fun OnConfigerableTaskItemClick(bean: TaskDetailBean.Data.Plan)
    fun onItemSelect(bean: TaskDetailBean.Data.Plan,index: Int){}
}
