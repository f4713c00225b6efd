/*
 * Holds the result of a password login: a top-level status and message wrap a Data payload with
 * the session token, login flags and the signed-in User's profile. The nested data classes follow
 * the payload's nesting, so Data and User are built before the outer bean.
 */
package com.seltalio.host.doctor_assistant.model.login

data class PswLoginBean(
        val data: Data,
        val message: String,
        val status: String
) {
    /**
     * Only the last four fields are nullable with defaults, so callers can omit them. The other
     * fields have no defaults and must always be supplied.
     */
    data class Data(
            val signingFlag: String,
            val token: String,
            val user: User,
            val firstLogin: String? = "",
            val isDisableAccount: Int? = 0,
            val phone: String? = "",
            val message: String? = "" //账户停用原因
    ) {
        /**
         * All fields are required except isUserTool, which defaults to 0. userAuthId is typed Any,
         * so it accepts any non-null value and must be cast before use.
         */
        data class User(
                val authStatus: Int,
                val bankName: String,
                val bankNo: String,
                val cardFanUrl: String,
                val cardId: String,
                val cardZhengUrl: String,
                val cityId: Int,
                val cityName: String,
                val createDt: Long,
                val departmentId: Int,
                val departmentName: String,
                val districtId: Int,
                val districtName: String,
                val dutyId: Int,
                val dutyName: String,
                val fullName: String,
                val headUrl: String,
                val hospitalId: Int,
                val hospitalName: String,
                val id: Int,
                val isAuth: Int,
                val isDelete: Int,
                val openBank: String,//开户行
                val password: String,
                val phone: String,
                val platformId: Int,
                val provinceId: Int,
                val provinceName: String,
                val sex: Int,
                val source: Int,
                val status: Int,
                val updateDt: Long,
                val userAuthId: Any,
                //1：医药代表 0：医生
                val isUserTool: Int = 0
        )
    }
}
