/*
 * Holds a filter-condition result: child filter items, a message and a status, all empty by
 * default.
 */
package com.seltalio.host.doctor_assistant.PopupWindow.filters

data class ProjectCondEntity(val data: List<FiltrateBean.Children> = listOf(),
                             val message: String = "",
                             val status: String = "")
