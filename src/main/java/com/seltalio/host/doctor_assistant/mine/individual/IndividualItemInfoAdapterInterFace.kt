/*
 * Lets IndividualItemInfoAdapter pass a tapped row's enterprise id to its host.
 */
package com.seltalio.host.doctor_assistant.mine.individual

interface IndividualItemInfoAdapterInterFace {
    fun OnClickInter(id:Int)
}
