/*
 * Models a project-list response: a list of project entries plus message and status strings, with
 * every field defaulted so a partly filled response still builds an object. Each entry turns its
 * private fields into display values: the name label falls back from service provider to
 * initiator, and projectStructureType decides the user-type text and whether the age and bag rows
 * show.
 */
package com.seltalio.host.doctor_assistant.model.proietx

import java.util.Calendar

data class getProjectList(
    val data: List<Data> = listOf(),
    val message: String = "",
    val status: String = ""
) {

    //项目属性
    data class Data(
        val id: Int = 0,
        val picUrl: String = "",
        val projectName: String = "",
        val projectType: Int = 0,
        val taskSum: Int? = -1,
        val taskDt: String? = "",
        val csoPrice: Long = 0,
        val validDays: Int? = 0,
        val showType: Int? = 0,
        val createDt: String? = "",
        private val enterpriseName: String? = "", //	服务商名称
        val csoStatus: Int? = 0,
        val csoAuditUser: String? = "", //审核人
        val startDt: Long? = -1,
        val endDt: Long = System.currentTimeMillis(),
        val monthShow: Int? = 0,
        var showTab: Boolean? = false,
        var month: String? = "截止到当前",
        var monthData: Calendar? = null,
        var dataList:TabData? = null,
        val serviceSonName: String? = "",
        val endDtStr: String? = "",
        val cityList: String? = "",
        val ageLimit: String? = "", //年龄范围
        val bagReq: String? = "",
        val startDtStr: String? = "",
        private val userType: String? = "",
        private val projectStructureType: Int = 0,//项目结构
        val count: Int? = 0,
        private val industryEnterpriseName: String? = "", //发起方
        val tag: Int? = 0

    ) {
        //服务商为空时显示发起方
        fun getEnterpriseNameX():String{
            // isNullOrEmpty treats null and "" alike, so either one switches to the initiator
            // label; a null initiator name is then printed as "null" by the string template.
            return if (enterpriseName.isNullOrEmpty()){
                "发起方：$industryEnterpriseName"
            }else{
                "服务商：$enterpriseName"
            }
        }
        /**
         * Most counts default to -1 and the two sys fields to 0, so callers can tell a default
         * from a real zero.
         */
        data class TabData(
            val waitCheck: Int? = -1,
            val waitCheckPrice: Int? = -1,
            val approved: Int? = -1,
            val approvedPrice: Int? = -1,
            val taskSum: Int? = -1,
            val validNum: Int? = -1,
            val validNumPrice: Int? = -1,
            val paySum: Int? = -1,
            val payPrice: Int? = -1,
            val sysAcceptIng: Int?= 0,
            val sysAccepted: Int?= 0,
        )

        fun getUserTypeShow(): Boolean {
            /**
             * Only 2 gives true; 1 and every other value, including the default 0, give false.
             */
            return when (projectStructureType) {
                1 -> false
                2 -> true
                else -> false
            }
        }

        fun getUserTypeTxt(): String {
            // For example, 1 gives the individual label, 2 the individual-business label, and 0
            // gives an empty string.
            return when (projectStructureType) {
                1 -> "个人"
                2 -> "个体工商户"
                else -> ""
            }
        }

        fun getAgeShow(): Boolean {
            // Always the inverse of getUserTypeShow: the age row shows unless projectStructureType
            // is 2.
            return !getUserTypeShow()
        }

        /**
         * Shares the same rule as getAgeShow, so the bag-requirement and age rows always show or
         * hide together.
         */
        fun getbagReqShow(): Boolean {
            return !getUserTypeShow()
        }


    }
}
