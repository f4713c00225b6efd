/*
 * Declares hooks to search by a key and show or hide progress.
 */
package com.seltalio.host.doctor_assistant.projectx.search.callback

interface SearchProjectCallback {
    fun doSercheKey(key: String)
    fun showProgress()
    fun closeProgress()
}
