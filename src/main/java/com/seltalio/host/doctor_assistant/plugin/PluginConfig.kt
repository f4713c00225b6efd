/*
 * Builds the plugin configuration and plugin-list addresses under one CDN host, one pair for each
 * of the debug, pre and release stages. A companion object exposes the release addresses and the
 * app download path.
 */
package com.seltalio.host.doctor_assistant.plugin

import com.evribex.app.config.AppConfig

private const val UPAI_HOST = "https://plugin-cdn.example"
private const val SAAS_URL = UPAI_HOST + "/APK/assistant/plugin"

/**
 * Each stage has two files in its v193 folder: plugin-config.json, which pluginListUrl returns,
 * and pluginconfig.json, which configUrl returns.
 */
private const val debugPluginListUrl = "${SAAS_URL}/debug/v193/plugin-config.json"
private const val debugUrlConfig = "${SAAS_URL}/debug/v193/pluginconfig.json"
private const val preUrlConfig = "${SAAS_URL}/pre/v193/pluginconfig.json"
private const val prePluginListUrl = "${SAAS_URL}/pre/v193/plugin-config.json"
private const val releaseUrlConfig = "${SAAS_URL}/release/v193/pluginconfig.json"
private const val releasePluginListUrl = "${SAAS_URL}/release/v193/plugin-config.json"

class PluginConfig {
    companion object {
        /**
         * Read from AppConfig once, when the companion object is first initialized.
         */
        val path = AppConfig.pathAppDownload

        fun configUrl() = releaseUrlConfig

        fun pluginListUrl() = if (com.seltalio.host.doctor_assistant.BuildConfig.DEBUG) {
            releasePluginListUrl
        } else {
            releasePluginListUrl
        }
    }

}
