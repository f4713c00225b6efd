/*
 * Holds a settled-in response whose status defaults to "0" and whose data nests a
 * ProjectSettingInfoBean.Data, an AuthDetailEntity.Data, code, message and payPassagewayName
 * strings, and a UserEntAgentValid.
 */
package com.seltalio.host.doctor_assistant.model.task

import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity

data class ProjectSettledInBean(
        val `data`: BeanData? = null,
        val message: String? = "",
        val status: String? = "0"
) {

    class BeanData(
            val settledIn: ProjectSettingInfoBean.Data? = null,
            val occupationAuth: AuthDetailEntity.Data? = null,
            val code: String? = "",
            val message: String? = "",
            val payPassagewayName: String? = "",
            val userEntAgentValid: UserEntAgentValid? = null
    ) {
        /**
         * Both fields are nullable but default to false and 0 when omitted.
         */
        class UserEntAgentValid(
                val isPopover: Boolean? = false,
                val regStatus: Int? = 0
        )
    }
}
