/*
 * Holds the region tree as one nested response: pinyin groups of provinces, each province with its
 * cities and each city with its districts, every level carrying areaName and id. Every field has a
 * default (empty lists and strings, id 0), so each class can be built with no arguments.
 */
package com.seltalio.host.doctor_assistant.model.address

/**
 * Provinces grouped by pinyin, each with its cities and their districts.
 */
data class AddressBean(
    val data: List<Data> = emptyList(),
    val message: String = "",
    val status: String = ""
) {
    data class Data(
        val list: List<Province> = emptyList(),
        val pinyin: String = ""
    ) {
        data class Province(
            val areaName: String = "",
            val id: Int = 0,
            val list: List<City> = emptyList()
        ) {
            data class City(
                val areaName: String = "",
                val id: Int = 0,
                val list: List<Area> = emptyList()
            ) {
                data class Area(
                    val areaName: String = "",
                    val id: Int = 0
                )
            }
        }
    }
}
