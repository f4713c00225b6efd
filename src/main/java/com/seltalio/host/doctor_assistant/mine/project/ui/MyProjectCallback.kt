/*
 * Callback the project list view model uses to drive the progress dialog, end refresh or
 * load-more, and optionally open project details.
 */
package com.seltalio.host.doctor_assistant.mine.project.ui

import com.seltalio.host.doctor_assistant.model.exit_project.ProjectExitEntity

interface MyProjectCallback {

    fun showProgressDialogx()

    fun closeProgressDialogx()

    fun finishRefresh()


    fun finishLoadMore()

    fun projectDetailZhixing(bean: ProjectExitEntity.Data.ItemEntity): Unit {}
    fun projectDetail(bean: ProjectExitEntity.Data.ItemEntity):Unit{}

}
