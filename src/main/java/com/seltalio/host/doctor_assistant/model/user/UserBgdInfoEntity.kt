/*
 * Response envelope whose nested Data holds a user's workplace ids and names across hospital,
 * nurse and pharmacy roles; status is a String here, unlike UnavailableEntity's Int.
 */
package com.seltalio.host.doctor_assistant.model.user

//用户工作信息entity
data class UserBgdInfoEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * Department and duty ids default to -1, while every other id defaults to 0.
     */
    data class Data(
        val departmentId: Int? = -1,
        val departmentName: String? = "",
        val dutyId: Int? = -1,
        val dutyName: String? = "",
        val hospitalId: Int? = 0,
        val hospitalName: String? = "",
        val id: Int? = 0,
        val nurseDepartmentId: Int? = 0,
        val nurseDepartmentName: String? = "",
        val nurseDutyId: Int? = 0,
        val nurseDutyName: String? = "",
        val nurseHospitalId: Int? = 0,
        val nurseHospitalName: String? = "",
        val pharmacyId: Int? = 0,
        val pharmacyName: String? = "",
        val postId: Int? = 0,
        val postName: String? = "",
        val userId: Int? = 0
    )
}
