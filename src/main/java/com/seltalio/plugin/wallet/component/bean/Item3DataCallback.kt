/*
 * Single-method callback that an Item3Data may hold; it defaults to null there.
 */
package com.seltalio.plugin.wallet.component.bean

interface Item3DataCallback {

    fun OnItemViewClick()

}
