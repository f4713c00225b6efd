/*
 * Single-method callback interface; every Item1Data must be given one.
 */
package com.seltalio.plugin.wallet.component.bean

interface Item1AdapterInter {

    //接口点击
    fun onViewSelect()

}
