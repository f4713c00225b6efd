package com.seltalio.host.doctor_assistant.model.personnel_info

import com.contrarywind.interfaces.IPickerViewData

/**
 * One department in the department picker.
 */
data class KeshiItemBean(
    val id: Int = 0,
    val name: String = ""
) : IPickerViewData {
    /**
     * The picker shows only name. id is not displayed.
     */
    override fun getPickerViewText(): String = name
}
