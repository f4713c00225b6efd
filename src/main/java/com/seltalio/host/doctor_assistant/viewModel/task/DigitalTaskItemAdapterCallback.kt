package com.seltalio.host.doctor_assistant.viewModel.task

import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean

/**
 * Click hooks for rows of DigitalTaskItemAdapter.
 */
interface DigitalTaskItemAdapterCallback {
    /**
     * 点击
     * @param url 信息收集链接
     */
    fun onDigitalInfo(url: String)

    /**
     * 选中
     * @param bean 点击项
     * @param index 点击项位置
     */
    fun onItemSelect(bean : TaskDetailBean.Data.Plan, index:Int) {}
}
