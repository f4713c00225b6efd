/*
 * Lists two user types, each pairing an integer code with a Chinese label.
 */
package com.seltalio.plugin.wallet.entity

/**
 * 用户类型
 */
enum class UserTypeEnum(var type:Int,var valu:String) {
    ZiRanRen(1,"自然人"),GeTi(2,"个体/个独")
}
