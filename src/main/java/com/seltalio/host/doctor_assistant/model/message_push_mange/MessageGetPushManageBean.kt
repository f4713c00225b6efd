/*
 * Models the settings page's message-push reply: message and status wrap one Data record, which
 * defaults to an empty instance.
 */
package com.seltalio.host.doctor_assistant.model.message_push_mange

//设置页消息推送数据返回
data class MessageGetPushManageBean(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * The switches are Int flags rather than Boolean, and every field defaults to 0.
     */
    data class Data(
        val createDt: Long? = 0L,
        val id: Int? = 0,
        val isAccountMsg: Int? = 0,
        val isAuthMsg: Int? = 0,
        val isInmail: Int? = 0,
        val isPush: Int? = 0,
        val isTaskMsg: Int? = 0,
        val updateDt: Long? = 0L,
        val userId: Int? = 0,
        val isAccountCashOutFail: Int? = 0
    )
}
