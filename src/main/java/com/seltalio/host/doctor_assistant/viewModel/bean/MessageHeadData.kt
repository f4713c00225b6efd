/*
 * Holds the title, status and message for a message page header; each State carries an icon URL
 * formed from AppConfig.youpyComment plus a fixed file name.
 */
package com.seltalio.host.doctor_assistant.viewModel.bean

import com.evribex.app.config.AppConfig

//消息页面头部item状态栏信息
data class MessageHeadData(val title: String?=null,
                           val state: MessageHeadData.State?=null,
                           val message: String?=null){
    enum class State(var iconUrl:String) {
        SUCCESSFUL(AppConfig.youpyComment + "/successful.png"),
        FAILURE(AppConfig.youpyComment + "/failure.png"),
        ONGOING(AppConfig.youpyComment + "/ing.png")
    }
}
