package com.seltalio.plugin.wallet.entity

/**
 *  通用的 json 解析实体，带 message 和 status
 */
data class CommonEntity(
        val `data`: Any? = Any(),
        val message: String? = "",
        val status: String? = ""
)
