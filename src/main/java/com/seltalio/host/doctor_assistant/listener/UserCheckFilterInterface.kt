/*
 * Single hook that an implementer supplies for the passing case.
 */
package com.seltalio.host.doctor_assistant.listener

/**
 * 用户拦截合法回调
 */
interface UserCheckFilterInterface {
    fun onLegitimate()
}
