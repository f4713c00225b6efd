/*
 * Declares navigation actions an implementer supplies: a task list, a URL, IM, the wallet and
 * others.
 */
package com.seltalio.host.doctor_assistant.listener

import android.app.Activity

public interface KeyPointCallback {
    fun gotoTaskList(id: Int?, type: Int?, name: String?)
    fun gotoUrl(title: String?, linkUrl: String?)
    fun gotoIM(activity: Activity?)
    fun gotoWallet()
    fun zbKh()
    fun userRz()
    fun gotoTask()
}
