/*
 * Exception holding an error code and text; the code stays -1 unless given, and any given text
 * gets a fixed prefix.
 */
package com.seltalio.host.doctor_assistant.listener.exception

class PluginError : Exception {
    var errorCode: Int = -1
    var errorMsg: String = ""

    constructor() : super() {
    }

    constructor(errorMsg: String) {
        this.errorMsg = "插件错误：" + errorMsg
    }

    constructor(errorCode: Int, errorMsg: String) {
        this.errorCode = errorCode
        this.errorMsg = "插件错误：" + errorMsg
    }
}
