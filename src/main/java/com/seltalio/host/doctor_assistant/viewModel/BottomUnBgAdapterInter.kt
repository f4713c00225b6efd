/*
 * Callback that BottomUnBgAdapter invokes when its bottom button is tapped.
 */
package com.seltalio.host.doctor_assistant.viewModel

interface BottomUnBgAdapterInter  {

    fun OnBottomBtnClick()
}
