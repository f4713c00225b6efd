package com.seltalio.host.doctor_assistant.model.uploadImage

import java.io.Serializable

/**
 * 用户资质的实体
 *
 */
data class ZizhiJsonBean(
    var certificationId: Int? = -1,
    var attachementName: String? = "",
    var url: String? = ""
):Serializable
