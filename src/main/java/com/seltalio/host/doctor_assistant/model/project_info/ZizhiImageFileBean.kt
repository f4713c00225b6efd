package com.seltalio.host.doctor_assistant.model.project_info

import java.io.Serializable

/**
 * One uploaded qualification file of a certification slot.
 */
data class ZizhiImageFileBean(
    var attachmentUrl: String? = ""
) : Serializable
