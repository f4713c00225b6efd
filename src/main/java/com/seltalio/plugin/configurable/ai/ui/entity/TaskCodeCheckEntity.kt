/*
 * Task code check result; data defaults to false, message and status are never null.
 */
package com.seltalio.plugin.configurable.ai.ui.entity

data class TaskCodeCheckEntity(
        val data: Boolean? = false,
        val message: String = "",
        val status: String = ""
)
