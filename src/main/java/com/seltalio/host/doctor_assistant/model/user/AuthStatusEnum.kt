package com.seltalio.host.doctor_assistant.model.user

/**
 * 实名认证状态
 * 1：已认证 0:未认证
 */
enum class AuthStatusEnum(var status: Int) {
    /**
     * Compare by status, not by ordinal: Status has status 1 but ordinal 0.
     */
    Status(1), UnStatus(0)
}
