/*
 * Models a withdrawal response: an outer status and message wrapping a nested Data, with every
 * field nullable and defaulting to empty text or zero.
 */
package com.seltalio.plugin.wallet.entity

//提现entity
data class TixianEntity(
        val data: Data? = Data(),
        val message: String? = "",
        val status: String? = ""
) {
    data class Data(
            val data: String? = "",
            val isNeedSmsCode: Int? = 0,
            val isNeedSmsCodeMsg: String? = "",
            val message: String? = "",
            val outId: Int? = 0,
            val status: String? = ""
    )
}
