/*
 * Models a generic message-list reply: message and status wrap a non-null list of Data items,
 * which is empty by default.
 */
package com.seltalio.host.doctor_assistant.model.msg_warn

//通用消息列表的数据类
data class MessageWarnModel(
    val `data`: List<Data> = ArrayList(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * projectId defaults to -1, while the other numeric fields default to 0.
     */
    data class Data(
        val isRead: Int? = 0,
        val linkType: Int? = 0,
        val linkUrl: String? = "",
        val projectId: Int? = -1,
        val projectType: Int? = 0,
        val pushDt: Long? = 0L,
        val pushMessageId: Int? = 0,
        val summary: String? = "",
        val title: String? = ""
    )
}
