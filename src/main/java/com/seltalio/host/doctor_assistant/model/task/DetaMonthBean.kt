package com.seltalio.host.doctor_assistant.model.task

import com.contrarywind.interfaces.IPickerViewData

/**
 * A year or a month in the month picker.
 */
data class DetaMonthBean(val value: String?) : IPickerViewData {
    /**
     * A null value shows as an empty row.
     */
    override fun getPickerViewText(): String = value ?: ""
}
