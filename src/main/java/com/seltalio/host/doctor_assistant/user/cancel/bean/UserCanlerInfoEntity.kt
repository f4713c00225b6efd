package com.seltalio.host.doctor_assistant.user.cancel.bean

/**
 * One note of the account cancellation explanation, read from the assets; isTitle 1 shows the
 * title in its heading style (a plain field, so its accessors don't clash with those of title).
 */
data class UserCanlerInfoEntity(
    var title: String? = "",
    var message: String? = "",
    @JvmField var isTitle: Int? = 0
)
