/*
 * Receives the task entity of a row tapped in XTaskListAdapter.
 */
package com.seltalio.plugin.configurable.ui.adapter

import com.seltalio.plugin.configurable.entity.main.TaskListEntity

interface XTaskListAdapterCallback {
    fun onTaskListItemCallback(bean: TaskListEntity.Data.Entity)
}
