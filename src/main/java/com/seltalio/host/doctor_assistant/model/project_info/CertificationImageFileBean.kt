package com.seltalio.host.doctor_assistant.model.project_info

/**
 * Files uploaded for the certification slot at index.
 */
data class CertificationImageFileBean(
    var file: MutableList<ZizhiImageFileBean> = mutableListOf(),
    var index: Int = 0
)
