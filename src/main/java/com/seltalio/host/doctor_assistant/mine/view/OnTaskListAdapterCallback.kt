/*
 * Tap callbacks for a task list: two receive the whole row bean, and the project-info one receives
 * only an int id.
 */
package com.seltalio.host.doctor_assistant.mine.view

import com.seltalio.host.doctor_assistant.model.task.TaskListBean

interface OnTaskListAdapterCallback {
    fun doProjectClick(data: TaskListBean.Data.ListBean)
    fun doProjectInfoClick(id: Int)
    fun doZhixingClick(data: TaskListBean.Data.ListBean)
}
