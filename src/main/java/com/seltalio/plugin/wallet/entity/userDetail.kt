/*
 * Holds one user's detail record: a status and message wrapper around a nested Data payload of
 * profile, location, workplace and bank fields, all immutable and all defaulted.
 */
package com.seltalio.plugin.wallet.entity

/**
 * Every parameter has a default, so an instance can be built with no arguments, and data is then a
 * default Data rather than null.
 */
data class userDetail(
    val data: Data = Data(),
    val message: String = "",
    val status: String = ""
) {
    /**
     * Each id pairs with a name field (cityId with cityName, hospitalId with hospitalName), and
     * the two are stored separately with no check that they agree.
     */
    data class Data(
        val authStatus: Int = 0,
        val bankName: String = "",
        val bankNo: String = "",
        val cardFanUrl: String = "",
        val cardId: String = "",
        val cardZhengUrl: String = "",
        val cityId: Int = 0,
        val cityName: String = "",
        val departmentId: Int = 0,
        val departmentName: String = "",
        val districtId: Int = 0,
        val districtName: String = "",
        val dutyId: Int = 0,
        val dutyName: String = "",
        val fullName: String = "",
        val headUrl: String = "",
        val hospitalId: Int = 0,
        val hospitalName: String = "",
        val isAuth: Int = 0,
        val openBank: String = "",
        val phone: String = "",
        val provinceId: Int = 0,
        val provinceName: String = "",
        val sex: Int = 0,
        val userBackground: Int = 0,
        val userType: Int = 0,
        val authType: Int = 0
    )
}
