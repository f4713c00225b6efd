/*
 * Models a certification list response; every field is nullable with an empty or zero default, and
 * each entry may carry an ItemBean.
 */
package com.seltalio.host.doctor_assistant.model.certification

import com.seltalio.host.doctor_assistant.model.back.ItemBean

data class CertificationListEntity(
        val data: List<Data>? = emptyList(),
        val message: String? = "",
        val status: String? = ""
) {
    data class Data(
            val authStatus: Int? = 0,
            val occupationType: Int? = 0,
            val viewBean: ItemBean? = null
    )
}
