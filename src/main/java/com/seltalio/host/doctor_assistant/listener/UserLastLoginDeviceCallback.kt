/*
 * Optional no-op hook receiving a push message count as text and integer.
 */
package com.seltalio.host.doctor_assistant.listener

/**
 * 设置用户登录设备回调
 */
interface UserLastLoginDeviceCallback {
    fun queryPushMessageCount(count: String, countInt: Int) {}
}
