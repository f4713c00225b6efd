/*
 * Callbacks that let the host react to tab selection and class taps.
 */
package com.seltalio.host.doctor_assistant.home

interface TabHomeAdapterInterface {
    fun onTabSelect(index : TabIndex)
    fun onClazzClick()
}
