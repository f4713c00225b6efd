/*
 * Enum pairing each authentication state with the integer code sent as a parameter.
 */
package com.seltalio.host.doctor_assistant.model.user

/**
 * 个人中心入参类型
 * 1：已认证 0:未认证
 */
enum class AuthTypeEnum(var authType: Int){
    AuthType(1), UnAuthType(0)
}
