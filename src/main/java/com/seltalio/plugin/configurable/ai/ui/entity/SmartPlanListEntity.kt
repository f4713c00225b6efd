/*
 * Holds a list response made of a status, a message and a list of visit records, each of which
 * carries a nested customer record. Every property has a default, so each class can be built with
 * no arguments. The only behaviour is ssq, which joins a customer's location names into one
 * string.
 */
package com.seltalio.plugin.configurable.ai.ui.entity

/**
 * The list defaults to empty rather than null, so callers can iterate it without a null check.
 */
data class SmartPlanListEntity(
    val data: List<Data> = arrayListOf(),
    val message: String? = "",
    val status: String? = ""
){
    /**
     * Most ids default to 0, but projectTopicAnswerId defaults to -1. isUnll is the only var, and
     * as a constructor property it counts in equals and hashCode, so changing it changes equality.
     */
    data class Data(
        val addressPicUrl: String? = "",
        val addressWatermarkPicUrl: String? = "",
        val createDt: Long? = 0,
        val customer: Customer? = Customer(),
        val customerId: Int? = 0,
        val customerName: String? = "",
        val endDt: Long? = 0,
        val finishDt: Long? = 0,
        val id: Int? = 0,
        val projectId: Int? = 0,
        val projectStructureType: Int? = 0,
        val projectTopicAnswerId: Int? = -1,
        val sceneBaseId: Int? = 0,
        val startDt: Long? = 0,
        val taskCode: String? = "",
        val userEnterpriseId: Int? = 0,
        val userId: Int? = 0,
        val visitAddress: String? = "",
        val visitLatitude: String? = "",
        val visitLongitude: String? = "",
        val visitMinute: String? = "",
        var isUnll: Boolean = false,
    ) {
        /**
         * A Data built without arguments gets a fresh Customer, so its customer is null only when
         * null is passed explicitly.
         */
        data class Customer(
            val address: String? = "",
            val agentAreaId: String? = "",
            val agentAreaName: String? = "",
            val agentProductId: String? = "",
            val agentProductName: String? = "",
            val agentTerminalId: String? = "",
            val agentTerminalName: String? = "",
            val birthday: String? = "",
            val cityId: Int? = 0,
            val cityName: String? = "",
            val createDt: Long? = 0,
            val departmentId: Int? = 0,
            val departmentName: String? = "",
            val districtId: Int? = 0,
            val districtName: String? = "",
            val dutyId: Int? = 0,
            val dutyName: String? = "",
            val firstDepartmentId: Int? = 0,
            val firstDepartmentName: String? = "",
            val fullName: String? = "",
            val gradeName: String? = "",
            val hospitalId: Int? = 0,
            val hospitalName: String? = "",
            val id: Int? = 0,
            val isDelete: Int? = 0,
            val isStar: Int? = 0,
            val jobTitle: String? = "",
            val officeWorkerName: String? = "",
            val oldId: Int? = 0,
            val phone: String? = "",
            val provinceId: Int? = 0,
            val provinceName: String? = "",
            val sex: String? = "",
            val type: Int? = 0,
            val userId: Int? = 0
        ){
            // "province-city-district", with "-" for any missing part
            fun ssq(): String {
                // The Elvis operator replaces only null, not empty strings. For example, province
                // "A", city null and district "C" give "A---C".
                return  "${provinceName?:"-"}-${cityName?:"-"}-${districtName?:"-"}"
            }
        }
    }
}
