/*
 * Lets a fragment toggle a progress dialog and end refresh or load-more states.
 */
package com.seltalio.host.doctor_assistant.mine.task.ui

interface TaskDetailsFragmentCallback {
    fun showProgressDialogx()
    fun closeProgressDialogx()
    fun finishLoadMore()
    fun finishRefresh()
    /**
     * Empty default, so implementers may skip it.
     */
    fun finishFragment() {}
}
