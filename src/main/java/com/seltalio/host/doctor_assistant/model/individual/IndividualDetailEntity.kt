/*
 * Holds a response of a status, a message and one nested record of an enterprise's bank, license
 * and confirmation fields, with no logic of its own.
 */
package com.seltalio.host.doctor_assistant.model.individual

data class IndividualDetailEntity(
    val data: Data,
    val message: String,
    val status: String
) {
    /**
     * Fields typed Any accept a value of any type, so readers must check its runtime type before
     * using it.
     */
    data class Data(
        val bankAccount: String,
        val confirmDt: Any,
        val createDt: Any,
        val eSignEnterpriseId: Any,
        val enterpriseAuthStatus: Any,
        val enterpriseCard: String,
        val enterpriseLicenseUrl: String,
        val enterpriseName: String,
        val id: Int,
        val isConfirm: Any,
        val openBankBranchName: String,
        val openBankBranchNode: Any,
        val openBankName: String,
        val openBankNode: String,
        val remark: Any,
        val updateDt: Any,
        val userId: Int
    )
}
