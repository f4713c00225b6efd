/*
 * Builds the plugin's request URLs once, when the companion initialises, from the host app's
 * URL_ROOT and URL_WEB_ROOT.
 */
package com.seltalio.plugin.configurable

    class UrlConfig {
        companion object {
            private val URL_ROOT = com.seltalio.host.doctor_assistant.UrlConfig.URL_ROOT
            /**
             * Exposed unchanged; nothing in this class builds on it.
             */
            val URL_WEB_ROOT = com.seltalio.host.doctor_assistant.UrlConfig.URL_WEB_ROOT
            /**
             * Every endpoint below is this base plus a path; if URL_ROOT were "R", task_list would
             * be "R/rest/saas/crm/apptwo/jfz/sceneMake/projectTaskRecordList".
             */
            private val URL_CONTENT = "$URL_ROOT/rest/saas/crm/apptwo"

            val task_list = "$URL_CONTENT/jfz/sceneMake/projectTaskRecordList"

            val taskDetailMonth = "$URL_CONTENT/userTask/taskDetailMonth1"

            /**
             * 计划可打开/使用状态
             */
            val getPlanStatusAndValid = "$URL_CONTENT/smartVisitPlan/getPlanStatusAndValid"

            val getOpenPlanStatus = "$URL_CONTENT/smartVisitPlan/getOpenPlanStatus"

            val smartPlanList = "$URL_CONTENT/smartPlan/list"
            val listPage = "$URL_CONTENT/smartPlan/listPage"
            val setSwitchPlan = "$URL_CONTENT/smartPlan/setSwitchPlan"
            val getSwitchPlanStatus = "$URL_CONTENT/smartPlan/getSwitchPlanStatus"
            val createPlan = "$URL_CONTENT/smartVisitPlan/createPlan"

            /**
             * 智能计划任务编码校验
             */
            val taskCodeCheck = "$URL_CONTENT/smartPlan/taskCodeCheck"
            val countPlan = "$URL_CONTENT/smartPlan/countPlan"



            /**
             * Appends iconName as given to a fixed icon path that does not depend on URL_ROOT; no
             * encoding is applied.
             */
            fun getResIcon(iconName: String): String {
                return "http://cdn.example/APK/assistant/assets/icon/plugin/wallet/$iconName"
            }

        }


    }
