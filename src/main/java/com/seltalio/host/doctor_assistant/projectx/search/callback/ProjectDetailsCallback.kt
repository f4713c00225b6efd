/*
 * Declares a single no-argument hook, upDataInfo, for implementers.
 */
package com.seltalio.host.doctor_assistant.projectx.search.callback

interface ProjectDetailsCallback {
    fun upDataInfo()
}
