/*
 * Holds host settings: a domain, a web host, a phone number and a required ui block. Each ui item
 * carries a show flag, a title and content, and the version block holds a native show flag, an APK
 * load URL and a web title.
 */
package com.seltalio.host.doctor_assistant.config

data class HostUrlBean(
        val domain: String? = "",
        val webhost: String? = "",
        val tel: String? = "",
        val ui: UI) {
    class UI(val a_s: ItemEntity? = null,
             val tel: ItemEntity? = null,
             val ksx: ItemEntity? = null,
             val version: VersionManage? = null) {
        class ItemEntity(val show: Boolean? = true, val title: String? = "", val content: String? = "")
        class VersionManage(val nativeShow: Boolean? = true, val apkLoadUrl: String? = "", val apkWebTitle: String? = "")
    }
}
