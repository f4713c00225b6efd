/*
 * Holds one project certification and its mutable image file list; every field has a default, and
 * Serializable allows Java serialization.
 */
package com.seltalio.host.doctor_assistant.model.project_info

import java.io.Serializable

data class CertificationBean(
    val isReuse: Int? = -1,
    val certificationId: Int? = -1,
    val certificationProjectGroupId: Int? = -1,
    val projectId: Long? = -1,
    val certificationName: String? = "",
    var fileList: MutableList<ZizhiImageFileBean>? = mutableListOf()
) : Serializable
