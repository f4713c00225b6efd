package com.seltalio.host.doctor_assistant.model.task

import com.contrarywind.interfaces.IPickerViewData

/**
 * A task audit status in the status picker; id -1 means all.
 */
data class StateItemBean(val name: String, val id: Int) : IPickerViewData {
    /**
     * The picker shows only name. id, which is -1 for all, is not displayed.
     */
    override fun getPickerViewText(): String = name
}
