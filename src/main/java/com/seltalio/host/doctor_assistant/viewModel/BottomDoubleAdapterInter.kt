/*
 * Click callbacks for BottomDoubleAdapter's left and right buttons.
 */
package com.seltalio.host.doctor_assistant.viewModel

interface BottomDoubleAdapterInter {
    fun OnLeftBottomClick()
    fun OnRitBottomClick()
}
