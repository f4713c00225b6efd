/*
 * Single-method callback interface; every Item0Data must hold one.
 */
package com.seltalio.plugin.wallet.component.bean

interface Item0AdapterInter {

    //接口点击
    fun onViewSelect()

}
