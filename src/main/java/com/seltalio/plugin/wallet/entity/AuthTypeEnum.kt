/*
 * Maps the authorized and unauthorized states to the int codes 1 and 0.
 */
package com.seltalio.plugin.wallet.entity

enum class AuthTypeEnum(var authType: Int) {
    AuthType(1), UnAuthType(0)
}
