/*
 * Immutable response holding a status, a message and a list of banner entries.
 */
package com.seltalio.host.doctor_assistant.model.banner

data class BannerBean(
        val data: List<Data>,
        val message: String,
        val status: String
) {
    /**
     * Each entry takes link type 0 and empty strings for any argument left out when constructed.
     */
    data class Data(
            val linkType: Int = 0,
            val title: String = "",
            val showImg: String = "",
            val linkContent: String = ""
    )
}
