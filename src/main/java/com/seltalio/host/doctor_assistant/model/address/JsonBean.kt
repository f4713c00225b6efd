package com.seltalio.host.doctor_assistant.model.address

import com.contrarywind.interfaces.IPickerViewData

/**
 * One region in the area picker.
 */
data class JsonBean(
    val name: String = "",
    val id: Int = 0
) : IPickerViewData {
    /**
     * The picker shows only name. id is not displayed.
     */
    override fun getPickerViewText(): String = name
}
