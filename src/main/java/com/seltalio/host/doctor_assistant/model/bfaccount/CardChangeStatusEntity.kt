/*
 * Response for a card status change, with every field nullable and defaulting to an empty Data.
 */
package com.seltalio.host.doctor_assistant.model.bfaccount

/**
 * 变更卡状态
 */
data class CardChangeStatusEntity(
        val data: Data? = Data(),
        val message: String? = "",
        val status: String? = ""
) {
    /**
     * Both status values are nullable Ints that default to 0.
     */
    data class Data(
            val changeStatus: Int? = 0,
            val idCardExpired: Int? = 0
    )
}
