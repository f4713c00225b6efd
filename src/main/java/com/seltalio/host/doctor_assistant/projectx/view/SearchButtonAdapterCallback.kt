/*
 * Receives taps on the single row shown by SearchButtonAdapter.
 */
package com.seltalio.host.doctor_assistant.projectx.view

interface SearchButtonAdapterCallback {
    fun onSearchButtonClick()
}
