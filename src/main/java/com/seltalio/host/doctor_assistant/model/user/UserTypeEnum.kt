/*
 * Pairs each user type with an integer code and a display label in valu.
 */
package com.seltalio.host.doctor_assistant.model.user

enum class UserTypeEnum(var type: Int, var valu: String) {
    ZiRanRen(1, "自然人"),
    GeTi(2, "个体/个独"),
    XinGeTi(4, "新个体");
}
