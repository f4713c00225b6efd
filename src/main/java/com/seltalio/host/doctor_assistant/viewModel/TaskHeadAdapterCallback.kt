/*
 * Callback for TaskHeadAdapter: onSelectDate runs when the header's month label is tapped.
 */
package com.seltalio.host.doctor_assistant.viewModel

interface TaskHeadAdapterCallback {
    fun onSelectDate()
}
