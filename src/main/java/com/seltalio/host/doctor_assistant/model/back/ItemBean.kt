/*
 * Immutable list item pairing an icon with a type code, name and untyped extra value.
 */
package com.seltalio.host.doctor_assistant.model.back

import android.graphics.drawable.Drawable

data class ItemBean(
    val icon: Drawable,
    val type: Int = -1,
    val name: String = "",
    val other: Any? = null
)
