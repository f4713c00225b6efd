/*
 * Declares a single callback that receives a search key string.
 */
package com.seltalio.host.doctor_assistant.qiye.callback

interface SearchQiyeCallback {
    fun doSercheKey(key: String)
}
