/*
 * Holds state shared by the fragments of one activity: the ID image map, the button-enabled flag
 * and the form rows.
 */
package com.seltalio.plugin.wallet.fragment.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltalio.plugin.wallet.component.bean.Item0Data

class MainModel : ViewModel() {
    private var IDImage = MutableLiveData<MutableMap<String, String>>()
    private var isButtonAble = MutableLiveData<Boolean>()

    /** The form rows; each Item0Fragment shows and edits the one at its index. */
    val itemData = MutableLiveData<MutableList<Item0Data>>()

    fun getIDImage(): MutableLiveData<MutableMap<String, String>> {
        return IDImage
    }

    /**
     * This replaces the whole LiveData object, so observers already attached to the old one
     * receive no further updates. Call it before the fragments start observing.
     */
    fun setIDImage(data: MutableLiveData<MutableMap<String, String>>) {
        IDImage = data
    }

    fun isButtonAble(): MutableLiveData<Boolean> {
        return isButtonAble
    }

    fun setButtonAble(isButtonAble: MutableLiveData<Boolean>) {
        this.isButtonAble = isButtonAble
    }

}
