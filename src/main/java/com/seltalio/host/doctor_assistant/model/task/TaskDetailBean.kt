/*
 * Holds a task-detail response as nested data classes: the top-level bean wraps a Data payload,
 * which carries a list of Plan entries and one Task summary. Each Plan can in turn list UvList
 * items. Every property has a default value, so each class can be built with no arguments.
 */
package com.seltalio.host.doctor_assistant.model.task

/**
 * Fields are nullable but default to non-null values, so an omitted data becomes an empty Data
 * rather than null.
 */
data class TaskDetailBean(
    val `data`: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    data class Data(
        val planList: List<Plan>? = ArrayList(),
        val task: Task? = Task(),
        val total: Int? = 0,
        val channelId: String? = "",
        val isShow: Int? = 0

    ) {

        /**
         * startDt, fileUpSource, fileUpMode, timeType and taskStatus default to -1 rather than 0.
         * fileUpSource and fileUpMode are the only var fields, and select is the only non-nullable
         * one. Because this is a data class, select takes part in equals and copy.
         */
        data class Plan(
            val auditStatus: Int? = 0,
            val commonName: String? = "",
            val createDt: Long? = 0,
            val customerName: String? = "",
            val customerName1: String? = "",
            val gradeName: String? = "",
            val hospitalName: String? = "",
            val id: Int? = 0,
            val productName: String? = "",
            val projectId: Int? = 0,
            val startDt: Long? = -1,
            val isFeedback: Int? = 0,
            val visitDt: String? = "",//计划时间
            val taskPrice: Long? = 0,
            val fileSum: Int? = 0,
            val taskName: String? = "",
            val finishDt: Long? = 0,
            val status: Int? = 0,
            val title: String? = "",
            val monthDay: String? = "",
            val uvTotal: Int? = 0,
            val channelId: Int? = 0,
            val uvList: List<UvList>? = ArrayList(),
            val szVisitType: Int? = 0,
            val mechanismName: String? = "",
            val feedbackDt: String? = "",//反馈时间
            val taskCode: String? = "",
            val answerId: Int? = 0,
            val titleName: String? = "",
            val titleName1: String? = "",
            var fileUpSource: Int? = -1,
            var fileUpMode: Int? = -1,
            val timeTitle: String? = "",
            val endDt: Long? = 0,
            val timeType: Int? = -1,
            val csoAuditUser: String? = "",
            val saveDt: Long? = 0,
            val taskStatus: Int? = -1,

            val select:Boolean = false
        ) {
            data class UvList(
                val title: String? = "",
                val initUv: Int? = 0
            )
        }

        /**
         * Repeats fileUpSource and fileUpMode with the same -1 default as Plan, but read-only
         * here.
         */
        data class Task(
            val finishSum: Int? = 0,
            val taskSum: Int? = 0,
            val rate: String? = "",
            val yujiTaskPrice: Long? = 0,
            val auditSum: Int? = 0,
            val fileUpSource: Int? = -1,
            val fileUpMode: Int? = -1,
            val noSetTaskSum: Int? = 0,
        )
    }
}
