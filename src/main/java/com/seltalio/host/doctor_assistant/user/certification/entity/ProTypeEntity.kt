package com.seltalio.host.doctor_assistant.user.certification.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * A picker entry: the value carried (type) and the text shown (vlue).
 */
data class ProTypeEntity<T, V>(var type: T, var vlue: V) : IPickerViewData {
    /**
     * The picker shows vlue's text, so a null vlue shows as "null".
     */
    override fun getPickerViewText(): String = vlue.toString()
}
