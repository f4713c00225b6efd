/*
 * Callback that the bottom button adapter invokes when its button is tapped.
 */
package com.seltalio.host.doctor_assistant.viewModel

interface OnBottomBtnAdapterInter {
    fun OnBottomBtnClick()
}
