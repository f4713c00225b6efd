package com.seltalio.host.doctor_assistant.model.share

/**
 * What a web page asks to share (the JSON handed to HostAppApi.openShare), with the fields of
 * plugin.web.bean.ShareBean; show says whether sharing to WeChat Moments is offered too.
 */
data class ShareBean(
    val description: String? = "",
    val img: String? = "",
    val path: String? = "",
    val query: String? = "",
    val show: Boolean = true,
    val title: String? = "",
    val type: Int? = 0,
    val userName: String? = "",
    val webpageUrl: String? = ""
) {
    /**
     * The opposite of show, so it is false by default, since show defaults to true.
     */
    fun isNotWxCircle(): Boolean = !show
}
