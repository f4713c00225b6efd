/*
 * Declares the four actions an account-cancellation screen reports back to whatever hosts it.
 */
package com.seltalio.host.doctor_assistant.user.cancel.interface_

/**
 * 账户注销上级返回的数据
 */
interface UserCancelCallback {
    fun finshFragment()
    fun applyCancel()
    fun withdrawal(moneyBalance:Long)
    fun confirmCancel()
}
