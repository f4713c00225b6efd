/*
 * Contract for showing a fragment chosen by FragmentType.
 */
package com.seltalio.host.doctor_assistant.mine.task.ui

interface TaskDetailsCallback {
    fun showFragment(type: FragmentType)

    /**
     * Optional; the default body does nothing.
     */
    fun finshFragment() {

    }

}
