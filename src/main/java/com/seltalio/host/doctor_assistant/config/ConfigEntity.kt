package com.seltalio.host.doctor_assistant.config

/**
 * The addresses of the bundled config asset (config/release/appConfig.json), used until the remote
 * config (HostUrlBean) arrives.
 */
class ConfigEntity(
        var domain: String? = "",
        var webhost: String? = "")
