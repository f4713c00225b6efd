/*
 * Models a user response made of a status, a message and a data record. The record holds profile,
 * location, hospital, duty, bank and ID-card details, along with auth, delete and timestamp
 * values.
 */
package com.seltalio.host.doctor_assistant.model.user

data class UserPerfectBean(val data: Data, val message: String, val status: String) {
    /**
     * Every field except departmentId is nullable and has a default. Strings default to "", while
     * most Int and Long fields default to -1 and isAuth and sex default to 0. A default applies
     * only when the argument is left out, so an explicit null stays null. departmentId is typed
     * Any with no default, so it must always be passed and cast before any typed use.
     */
    data class Data(val bankName: String? = "",
                    val bankNo: String? = "",
                    val cardFanUrl: String? = "",
                    val cardId: String? = "",
                    val cardZhengUrl: String? = "",
                    val cityId: Int? = -1,
                    val cityName: String? = "",
                    val createDt: Long? = -1,
                    val departmentId: Any,
                    val departmentName: String? = "",
                    val districtId: Int? = -1,
                    val districtName: String? = "",
                    val dutyId: Int? = -1,
                    val dutyName: String? = "",
                    val fullName: String? = "",
                    val headUrl: String? = "",
                    val hospitalId: Int? = -1,
                    val hospitalName: String? = "",
                    val id: Int? = -1,
                    val isAuth: Int? = 0,
                    val isDelete: Int? = -1,
                    val openBank: String? = "",
                    val phone: String? = "",
                    val platformId: Int? = -1,
                    val provinceId: Int? = -1,
                    val provinceName: String? = "",
                    val sex: Int? = 0,
                    val source: Int? = -1,
                    val status: Int? = -1,
                    val updateDt: Long? = -1,
                    val password: String? = "",
                    val bankCode: String? = "",
                    val openBankCode: String? = "")
}
