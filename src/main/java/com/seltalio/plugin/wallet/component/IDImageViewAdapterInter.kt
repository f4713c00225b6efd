/*
 * Callback for a tap on one of the two ID images.
 */
package com.seltalio.plugin.wallet.component

/**
 * zheng is true for the first image and false for the second.
 */
public interface IDImageViewAdapterInter{
    fun onIDImageSelect(zheng: Boolean)
}
