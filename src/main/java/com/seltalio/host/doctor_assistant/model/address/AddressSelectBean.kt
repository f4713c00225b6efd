/*
 * Models a response whose data groups, each with a pinyin string, nest ProvinceList, then
 * CityList, then AreaList entries, each with an areaName and id.
 */
package com.seltalio.host.doctor_assistant.model.address

data class AddressSelectBean(
    val data: List<Data> = emptyList(),
    val message: String = "",
    val status: String = ""
){
    data class Data(
        val list: List<ProvinceList> = emptyList(),
        val pinyin: String = ""
    ){
        /**
         * select, the only var here and in CityList and AreaList, can be flipped in place while
         * every other field stays fixed.
         */
        data class ProvinceList(
            val areaName: String = "",
            val id: Int = 0,
            val list: List<CityList> = emptyList(),
            val pinyin: String = "",
            var select: Boolean = false
        ){
            data class CityList(
                val areaName: String = "",
                val id: Int = 0,
                val list: List<AreaList> = emptyList(),
                var select: Boolean = false
            ){
                data class AreaList(
                    val areaName: String = "",
                    val id: Int = 0,
                    var select: Boolean = false
                )
            }
        }
    }
}
