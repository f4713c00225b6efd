/*
 * Holds a splash response made of status, message and a list of Data entries; no field here is
 * nullable or has a default.
 */
package com.seltalio.host.doctor_assistant.model.splash

/**
 *  描述： 闪屏bean
 */
data class SplashBean(
    val data: List<Data>,
    val message: String,
    val status: String
) {
    data class Data(
        val createBy: String,
        val createTime: Long,
        val id: Int,
        val showImg: String,
        val status: Int,
        val title: String,
        val waitingTime: Int
    )
}
