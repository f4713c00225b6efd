/*
 * Holds a project detail response: a message and a status around a Data record whose fields all
 * have defaults, so a record can be built with nothing supplied. Data keeps some coded fields
 * private and exposes them only through helpers that turn numeric codes into display labels or
 * visibility flags. Three of these helpers depend on one projectStructureType check.
 */
package com.seltalio.host.doctor_assistant.model.project_info

import com.seltalio.host.doctor_assistant.model.proietx.LimitDept

data class ProjectInfoBean(
    val data: Data = Data(),
    val message: String = "",
    val status: String = ""
) {
    data class Data(
        val age: String = "",//年龄要求
        val ageEnd: Int = 0,
        val ageStart: Int = 0,
        val areaName: String = "",
        val createDt: String = "",
        val csoPrice: Int = 0,//外包金额
        val endDt: String = "",
        val enterpriseName: String? = "",//申办方（企业名称）
        val fatherName: String = "",//一级科室名称
        val id: Int = 0,
        val settledId: Int? = 0,  //承接企业的单位id
        val industryEnterpriseName: String? = "",//承接企业名称
        val introduction: String = "",//项目介绍
        val projectBackground: Int = 0,//是否属于项目背景
        val projectName: String = "",//项目名称
        private val projectStructureType: Int = 0,//站室类型 1个人 2个体工商户
        val projectType: Int = 0,//项目属性 1创新 2仿制
        val sonName: String = "",//二级科室名称
        val startDt: String = "",//项目开始时间
        private val undertakeType: String = "",//承接方式 1自营 2外包
        private val projectCooperateMode: Int? = 0,//项目合作模式, 1 招标, 2 协商
        val companyName: String? = "",//企业名称
        val quaReq: String? = "",//资质要求，1 等级医院主管部门专科医师及以上职称，2有相应的执业医师资格及从业经验，3有GCP从业经验，4其他
        val auditStatus: Int? = -1,//审核状态，0 未认证 1审核中 2已认证 3认证失败
        val auditOpinion: String? = "",//认证失败原因
        val isUploadCertificationName: String? = "",//是否邀请认证，1 是 2否
        val certificationList: List<CertificationBean>? = arrayListOf(),//认证信息
        val isDeptLimit: Int? = 0,//是否有部门要求，0 不限制 1有要求
        private val deptSequence: String? = "",//首次提交的顺序
        val limitDeptList: List<LimitDept>? = arrayListOf(),
        private val isShowDeptLimit: Int? = 0,//1 显示是否有部门要求, 0 其它不显示
        val underStatus: Int? = -1,
    ) {
        // Maps the cooperation code to its label; null or any code other than 1 or 2 gives an
        // empty string.
        fun projectCooperateMode(): String {
            return if (projectCooperateMode == 1) {
                "招标"
            } else if (projectCooperateMode == 2) {
                "协商"
            } else {
                ""
            }
        }

        // True only when projectStructureType is 2; 1, the default 0 and every other code give
        // false.
        fun getUserTypeShow():Boolean{
            return when (projectStructureType){
                1->false
                2->true
                else->false
            }
        }

        // The label comes from projectStructureType: 1 gives 个人, 2 gives 个体工商户, and anything else
        // gives an empty string.
        fun undertakeTypeTxt():String{
            return when (projectStructureType){
                1->"个人"
                2->"个体工商户"
                else->""
            }
        }
        // Inverse of getUserTypeShow, so it is true for every code except 2, including the default
        // 0.
        fun getAgeShow():Boolean{
            return !getUserTypeShow()
        }

        // Uses the same rule as getAgeShow, so both flags always agree.
        fun getbagReqShow():Boolean{
            return !getUserTypeShow()
        }

        // The checks run in order: isShowDeptLimit 0 gives an empty string, then isDeptLimit 0
        // gives 不限制, and otherwise the stored sequence is returned. A null flag is not equal to 0,
        // so it falls through to the next branch.
        fun getMyDeptSequence():String{
            return if (isShowDeptLimit==0){
                ""
            } else if (isDeptLimit ==0){
                "不限制"
            }else{
                // A null sequence becomes an empty string.
                deptSequence?:""
            }
        }


    }
}
