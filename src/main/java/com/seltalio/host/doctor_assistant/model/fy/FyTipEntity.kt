/*
 * Response holding status, message and optional tip Data.
 */
package com.seltalio.host.doctor_assistant.model.fy

data class FyTipEntity(val data: Data? = null,
                       val message: String = "",
                       val status: String = "") {
       
    data class Data(val isTip: Int? = 0, // 是否显示 tip
                    val message: String? = ""  // 具体信息
    ) {
        fun isTips(): Boolean {
            // True only when isTip equals 1; null or 0 give false.
            return isTip == 1
        }
    }
}
