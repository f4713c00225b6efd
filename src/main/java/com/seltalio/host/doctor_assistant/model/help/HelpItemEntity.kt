/*
 * A help entry pairing a title with a list of strings.
 */
package com.seltalio.host.doctor_assistant.model.help

data class HelpItemEntity(
    var title: String = "",
    var conten: List<String> = mutableListOf()
)
