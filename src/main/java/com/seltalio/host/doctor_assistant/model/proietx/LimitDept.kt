package com.seltalio.host.doctor_assistant.model.proietx

data class LimitDept(var fid: Int? = 0,
                     var name: String? = "",
                     var id: Int? = 0,
                     private var list: MutableList<Data> = mutableListOf()) {

    // Pads the list with empty entries when it is shorter than the name
    fun getList(): List<Data> {
        // name must be non-null here, or this throws. Padding mutates the stored list, so after
        // one call its size already covers the name length and later calls return it unchanged.
        if (list.size >= name!!.length) {
            return list
        } else {
            for (i in name!!.indices) {
                list.add(Data(0, "", 0))
            }
            return list
        }
    }

    data class Data(var fid: Int? = 0,
                    var name: String? = "",
                    var id: Int? = 0)
}
