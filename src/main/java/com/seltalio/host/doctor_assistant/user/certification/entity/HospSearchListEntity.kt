/*
 * Models a hospital search response: a data page holding a total and items with full name and id,
 * all defaulted.
 */
package com.seltalio.host.doctor_assistant.user.certification.entity

data class HospSearchListEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: Int? = 0
) {
    data class Data(
        val list: List<Item> = ArrayList(),
        val total: Int = 0
    ) {
        data class Item(
            val fullName: String? = "",
            val id: Int? = 0
        )
    }
}
