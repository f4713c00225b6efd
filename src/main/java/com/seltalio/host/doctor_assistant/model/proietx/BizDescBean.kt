/*
 * Holds a response: integer status, message, and optional Data with an isShow flag and flowList
 * strings.
 */
package com.seltalio.host.doctor_assistant.model.proietx

data class BizDescBean(
        val status: Int? = null,
        val message: String? = null,
        val data: Data? = null
) {

    data class Data(val isShow: Int? = null,
                    val flowList: List<String> = ArrayList()
    )


}
