/*
 * Receives permission results; each method has an empty default, so implementers override only the
 * outcomes they need.
 */
package com.seltalio.host.doctor_assistant.listener

import android.content.Context

interface PermissionCallback {
    fun onGranted(permissions: List<String>, allGranted: Boolean) {

    }

    fun onGrantedPart(permissions: List<String>, allGranted: Boolean) {
    }

    fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
    }

    fun onDeniedAndDontAskAgain(permissions: List<String>, context: Context) {
    }
}
