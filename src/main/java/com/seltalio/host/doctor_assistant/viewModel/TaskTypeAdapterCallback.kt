/*
 * Called with the selector's current audit status on each tap.
 */
package com.seltalio.host.doctor_assistant.viewModel

interface TaskTypeAdapterCallback {
    fun onSelect(auditStatus:Int)
}
