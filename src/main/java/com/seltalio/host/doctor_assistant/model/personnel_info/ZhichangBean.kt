package com.seltalio.host.doctor_assistant.model.personnel_info

/**
 * The professional titles; data is the list itself.
 */
data class ZhichangBean(
    val data: List<ZhichengItemBean> = emptyList(),
    val message: String = "",
    val status: String = ""
)
