/*
 * Research row-click callback: onResearchTaskWebUrl fires first, then onItemSelect, which defaults
 * to doing nothing.
 */
package com.seltalio.host.doctor_assistant.viewModel.task

import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean

interface ResearchTaskItemAdapterCallbak {
    fun onResearchTaskWebUrl(bea: TaskDetailBean.Data.Plan)
    fun onItemSelect(bean: TaskDetailBean.Data.Plan ,index:Int) {

    }
}
