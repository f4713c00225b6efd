/*
 * Carries the counts of successful and failed certification messages inside a message and status
 * envelope.
 */
package com.seltalio.host.doctor_assistant.model.msg_warn

// 认证消息的成功与失败数量
data class CertificationMessageModel(
    val `data`: Data? = null,
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val failCount: Int? = 0,
        val successCount: Int? = 0
    )
}
