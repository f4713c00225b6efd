/*
 * Models a project-settings response as a status, a message and a list of Serializable records
 * whose nullable fields default to empty or sentinel values. Display helpers derive visibility
 * flags and label text from the private fields. The structure type decides whether the age and bag
 * sections show, and three fields together decide the department-limit text.
 */
package com.seltalio.host.doctor_assistant.model.task

import com.seltalio.host.doctor_assistant.model.proietx.LimitDept
import com.seltalio.host.doctor_assistant.model.project_info.CertificationBean

import java.io.Serializable

data class ProjectSettingInfoBean(
    val data: List<Data> = listOf(),
    val message: String = "",
    val status: String = ""
) {
    /**
     * Serializable, so every nested type it holds, such as Supplier, must be Serializable too.
     */
    data class Data(
        val id: Int = 0,//入驻邀请id
        val csoPrice: Double = 0.0,
        val settledId: Int = 0,
        val industryContactNumber: String = "",
        val industryName: String = "",
        val introduction: String = "",
        val projectId: Int = 0,
        val projectName: String = "",
        val secondContactNumber: String = "",
        val secondName: String = "",
        private val projectStructureType: Int = 0, // 1个人 2 个体工商户
        private val supplierList: List<Supplier> = listOf(),
        val ageStart: Int = 0,
        val ageEnd: Int = 0,
        val projectType: Int = 0,
        val industryEnterpriseId: Int = 0,
        val occupationAuth: String = "",
        val companyName: String? = "",//（单位名称）
        val projectBackground: Int? = 0, //（项目背景）
        val quaReq: String? = "",//（资质要求）
        val payPassagewayName: String? = "",//（支付通道）
        val isTool: Int? = -1,//是否允许使用采集工具
        val auditStatus: Int? = -1,//审核状态
        val auditOpinion: String? = "",//审核意见
        val isUploadCertificationName: String? = "",//是否需要上传模块
        val certificationList: List<CertificationBean>? = mutableListOf(),//资质模块上传数组
        val isDeptLimit: Int? = 0,//是否科室限制，0 否
        private val deptSequence: String? = "", //科室限制顺序
        val limitDeptList: List<LimitDept>? = mutableListOf(),//限制顺序列表
        private val isShowDeptLimit: Int? = 0 //是否显示科室限制模块
    ) : Serializable {

        /**
         * True only when the structure type is 2. The age and bag-requirement helpers invert this
         * result.
         */
        fun getUserTypeShow(): Boolean {
            return this.projectStructureType == 2
        }

        /**
         * Any other value, including the default 0, gives an empty label.
         */
        fun getUserTypeTxt(): String {
            return when (this.projectStructureType) {
                1 -> "个人"
                2 -> "个体工商户"
                else -> ""
            }
        }

        /**
         * Shows for type 1, for 0 and for any value other than 2.
         */
        fun getAgeShow(): Boolean {
            return !getUserTypeShow()
        }

        fun getbagReqShow(): Boolean {
            return !getUserTypeShow()
        }


        /**
         * Null flags do not equal 0. So with isShowDeptLimit = null and isDeptLimit = null this
         * returns deptSequence, or "" if that is also null.
         */
        fun getMyDeptSequence(): String {
            return if (this.isShowDeptLimit == 0) {
                //不显示科室限制模块时为空字符串
                ""
            } else {
                if (this.isDeptLimit == 0) {
                    "不限制"
                } else {
                    this.deptSequence ?: ""
                }
            }
        }


        /**
         * Serializable so that supplierList does not break serialization of Data.
         */
        data class Supplier(
            val contactNumber: String = "",
            val enterpriseName: String = ""
        ) : Serializable
    }
}
