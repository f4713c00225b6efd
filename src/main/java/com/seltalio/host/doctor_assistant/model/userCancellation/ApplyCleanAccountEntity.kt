/*
 * Nested data classes hold a response with a message, a status and a Data payload of two lists,
 * ExitPayment and ExitProject. Every property has a default, so any level can be built with no
 * arguments.
 */
package com.seltalio.host.doctor_assistant.model.userCancellation

data class ApplyCleanAccountEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * Both lists are non-null and mutable and start empty. exitPaymentAmount is a separate value
     * and nothing here derives it from exitPaymentList.
     */
    data class Data(
        val exitPaymentAmount: Long? = 0,
        val exitPaymentList: MutableList<ExitPayment> = mutableListOf(),
        val exitProjectList: MutableList<ExitProject> = mutableListOf()
    ) {
        /**
         * revokeApplyNoReason is typed Any? and defaults to a new Any() instance, not null.
         */
        data class ExitPayment(
            val finishSum: Int? = 0,
            val orderPeopleId: Int? = 0,
            val orderPrice: Long? = 0,
            val projectId: Int? = 0,
            val projectName: String? = "",
            val projectStructureType: Int? = 0,
            val projectType: Int? = 0,
            val revokeApplyNoReason: Any? = Any(),
            val revokeStatus: Int? = 0,
            val structureType: Int? = 0,
            val taskDt: String? = "",
            val taskId: Int? = 0,
            val taskSum: Int? = 0,
            val userId: Int? = 0
        )

        /**
         * csoAuditStatus also defaults to a fresh Any(). Data class equality compares it by
         * identity, so two ExitProject() values built with defaults are not equal.
         */
        data class ExitProject(
            val csoAuditStatus: Any? = Any(),
            val csoStatus: Int? = 0,
            val finishSum: Int? = 0,
            val projectId: Int? = 0,
            val projectName: String? = "",
            val projectType: Int? = 0,
            val revokeStatus: Int? = 0,
            val taskDt: String? = "",
            val taskId: Int? = 0,
            val taskSum: Int? = 0,
            val userId: Int? = 0
        )
    }
}
