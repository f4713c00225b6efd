/*
 * Response holding status, message and a list of Data records, each describing a user's enterprise
 * with bank, licence and confirmation fields.
 */
package com.seltalio.host.doctor_assistant.model.individual

data class IndividuaListEntity(
    val `data`: List<Data>,
    val message: String,
    val status: String
) {
    /**
     * No field has a default; Any-typed ones carry values of unfixed type that callers must cast.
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
