/*
 * Models a paged project-list response with defaults for missing fields; each list item turns its
 * raw fields into display text and visibility flags, and userTypeShow decides both ageShow and
 * bagReqShow.
 */
package com.seltalio.host.doctor_assistant.model.project_list

/**
 * Every property has a default, so an empty instance can be built with no response data.
 */
data class ProjectList(
    val data: Data = Data(),
    val message: String = "",
    val status: String = ""
) {
    /**
     * hasMore and total are kept as received; nothing here checks them against the size of list.
     */
    data class Data(
        val hasMore: Boolean = false,
        val list: List<X> = listOf(),
        val total: Int = 0
    ) {
        data class X(
            val createDt: String? = "",
            val csoPrice: Int = 0,
            private val enterpriseName: String = "",
            val id: Int = 0,
            val projectName: String = "",
            val projectType: Int = 0,
            val serviceSonName: String? = "",
            val endDtStr: String? = "",
            val cityList: String? = "",
            val ageLimit: String? = "",
            val bagReq: String? = "",
            val startDtStr: String? = "",
            private val userType: String? = "",
            private val projectStructureType: Int = 0,
            private val industryEnterpriseName: String? = ""
        ){
            val enterpriseNameX: String
            get() {
                // An empty enterpriseName gives the 发起方 label with industryEnterpriseName,
                // otherwise the 服务商 label with enterpriseName; a null industryEnterpriseName is
                // printed as "null".
                return if (enterpriseName.isEmpty()) {
                    "发起方：$industryEnterpriseName"
                } else {
                    "服务商：$enterpriseName"
                }
            }
            val userTypeShow: Boolean
                get() {
                    // Only projectStructureType 2 shows the user type; 1 and any other value hide
                    // it.
                    return when (projectStructureType) {
                        1 -> {//个人
                            false
                        }

                        2 -> {//个体工商户
                            true
                        }

                        else -> {
                            false
                        }
                    }
                }
            val userTypeTxt: String
                get() {
                    // Any value other than 1 or 2 gives an empty label.
                    return when (projectStructureType) {
                        1 -> {//个人
                            "个人"
                        }

                        2 -> {//个体工商户
                            "个体工商户"
                        }

                        else -> {
                            ""
                        }
                    }
                }
            /**
             * Age and bagReq are shown exactly when the user type is hidden, for example shown for
             * type 1 and hidden for type 2.
             */
            val ageShow: Boolean //年龄是否显示
                get() {
                    return !userTypeShow
                }
            /**
             * JvmName makes the Java getter getbagReqShow instead of the default getBagReqShow.
             */
            @get:JvmName("getbagReqShow")
            val bagReqShow: Boolean//学历要求是否显示
                get() {
                    return !userTypeShow
                }

        }
    }
}
