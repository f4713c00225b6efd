/*
 * Models a user-detail response: a message and status wrapping a Data record of profile, location,
 * workplace, bank and authentication fields, plus an optional menu-flag object. Every property has
 * a default, so each class can be built with no arguments.
 */
package com.seltalio.host.doctor_assistant.model.user

/**
 * None of these three is nullable: data defaults to an empty Data, and message and status default
 * to empty strings.
 */
data class userDetail(
        val data: Data = Data(),
        val message: String = "",
        val status: String = ""
) {
    /**
     * Most fields are nullable yet default to 0 or an empty string, so readers must still handle
     * null; occupationAuthList is non-null and starts empty, while userEntAgentMenu starts null.
     */
    data class Data(
            val authStatus: Int? = 0,
            val bankName: String? = "",
            val bankNo: String? = "",
            val cardFanUrl: String? = "",
            val cardId: String? = "",
            val cardZhengUrl: String? = "",
            val cityId: Int? = 0,
            val cityName: String? = "",
            val departmentId: Int? = 0,
            val departmentName: String? = "",
            val districtId: Int? = 0,
            val districtName: String? = "",
            val dutyId: Int? = 0,
            val dutyName: String? = "",
            val fullName: String? = "",
            val headUrl: String? = "",
            val hospitalId: Int? = 0,
            val hospitalName: String? = "",
            val isAuth: Int? = 0,
            val openBank: String? = "",
            val phone: String? = "",
            val provinceId: Int? = 0,
            val provinceName: String? = "",
            val sex: Int? = 0,
            val userBackground: Int? = 0,
            val userType: Int? = 0,
            val authType: Int? = 0,
            val openStatus: String? = "",
            val occupationAuthList: List<Int> = ArrayList(),
            val isSetPassword: Int? = 0,

            val userEntAgentMenu: UserEntAgentMenu? = null,
            val confirmCount: Int? = 0


    ) {
        /**
         * All three fields are nullable, with no-argument defaults of false, false and 0.
         */
        data class UserEntAgentMenu(
                val showMenu: Boolean? = false,
                val isPopover: Boolean? = false,
                val regStatus: Int? = 0
        )
    }
}
