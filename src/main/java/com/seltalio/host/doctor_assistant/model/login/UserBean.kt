/*
 * Groups one user's account, identity, bank, location, hospital and status values into a single
 * immutable object that Java serialization can write out whole.
 */
package com.seltalio.host.doctor_assistant.model.login

import java.io.Serializable

/**
 * Every property is nullable and has a default, so an instance can be built from any subset of
 * arguments: missing numbers become 0, missing text becomes empty and userAuthId becomes null,
 * while equals, hashCode and copy cover every property.
 */
data class UserBean(
        //基础
        val authStatus: Int? =0,
        val bankName: String?="",
        val bankNo: String?="",
        val cardFanUrl: String?="",
        val cardId: String?="",
        val cardZhengUrl: String?="",
        val cityId: Int? =0,
        val cityName: String?="",
        val createDt: Long? = 0,
        val departmentId: Int? =0,
        val departmentName: String?="",
        val districtId: Int? =0,
        val districtName: String?="",
        val dutyId: Int? =0,//职务
        val dutyName: String?="",
        val fullName: String?="",
        val headUrl: String?="",
        val hospitalId: Int? =0,
        val hospitalName: String?="",
        val id: Int?=0,
        val isAuth: Int? =0,//是否实名认证
        val isDelete: Int? =0,
        val openBank: String?="",
        val password: String?="",
        val phone: String?="",
        val platformId: Int? =0,
        val provinceId: Int? =0,
        val provinceName: String?="",
        val sex: Int? =0,
        val source: Int? = 0,
        val status: Int? =0,
        val updateDt: Long? = 0,
        val userAuthId: Any?=null,
        val isUserTool: Int? =0,
) : Serializable
