package com.seltalio.host.doctor_assistant.model.personnel_info

/**
 * Departments in two levels: each group holds its departments in list.
 */
data class KeshiBean(
    val data: List<Data> = emptyList(),
    val message: String = "",
    val status: String = ""
) {
    /**
     * A group with its id and name. Its departments are in list.
     */
    data class Data(
        val id: Int = 0,
        val name: String = "",
        val list: List<KeshiItemBean> = emptyList()
    )
}
