/*
 * One-method callback the implementer supplies for the privacy policy action.
 */
package com.seltalio.host.doctor_assistant.listener.main

interface MainCallback {
    fun onPrivacyPolicy()
}
