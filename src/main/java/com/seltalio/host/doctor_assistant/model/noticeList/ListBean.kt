package com.seltalio.host.doctor_assistant.model.noticeList

/**
 * Project notices of the home marquee; data is the list itself.
 */
data class ListBean(
        val data: List<Data> = emptyList(),
        val message: String? = "",
        val status: String? = ""
) {
    /**
     * The defaults are id -1 and empty names. Both names may also be null.
     */
    data class Data(
            val id: Int = -1,
            val enterpriseName: String? = "",
            val projectName: String? = ""
    )
}
