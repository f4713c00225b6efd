/*
 * Central source of fixed settings: server and page addresses, string keys, two source codes, and
 * on-device folder paths. Raw values live as constants in the private Fields object. The companion
 * object exposes them through getters, so callers read AppConfig.X without reaching Fields. Folder
 * paths are not stored: each access rebuilds them from the app's root directory, so App.get() must
 * already be usable when they are read.
 */
package com.evribex.app.config

import com.seltalio.host.doctor_assistant.App
import com.seltalio.plugin.afinal.kits.FileKit
import java.io.File

class AppConfig {
    /**
     * Private, so these values are reachable only through the companion getters below.
     */
    private object Fields {
        const val SA_SERVER_URL = "http://data-api.example/sa?project=default"
        const val youpyHome = "http://files.example"
        const val youpyComment =
            "http://files.example/APK/assistant/assets/img/tool_icon"
        const val HostUrlAddressDebug = "http://files.example/APK/assistant/plugin/debug/appConfig.json"
        const val HostUrlAddressPre = "http://files.example/APK/assistant/plugin/pre/appConfig-1.json"
        const val HostUrlAddressRelease = "http://files.example/APK/assistant/plugin/release/appConfig.json"
        const val PrivacyAgereement =
            "https://cdn.example/WEB/SaaS/static/html/app_xcx_agreement_request.html?type=2&env=pro"
        const val UserArereement =
            "https://cdn.example/WEB/SaaS/static/html/app_xcx_agreement_request.html?type=1&env=pro"

        /**
         * Key strings from here on are returned unchanged by the companion properties of the same
         * name.
         */
        const val HOST =  "key_host"

        const val WEB_HOST = "web_host"

        const val TOKEN = "key_token"

        const val PHONE = "key_phone"

        const val USER_ID = "key_userId"

        const val APPVERSION = "appversion"

        const val PART = "key_part"

        const val USER_NAME = "key_user_name"

        const val USER_IS_TOOL = "key_user_tool"

        const val V_TIme = "key_v_time"

        const val AUDIT_PHONE = "13900000000"

        const val SENSOR_URL = "SensorUrl_key"

        const val AI_YD_SHOW = "ai_yd_tag"

        const val IS_AGREE_PRIVACY = "is_agree_privacy"

        /** Where the certification form was opened from: the Mine list (0) or a project (1). */
        const val SOURCE_BACK = 0

        const val SOURCE_FORWARD = 1

    }

    companion object {

        /**
         * A fixed address returned on every access, not a Fields constant.
         */
        val webStyleResourceUrl: String
            get() = "http://cdn.example"

        /**
         * Rebuilt on each read from FileKit's app root plus a doctor_assistant folder. Every
         * folder path below appends one more segment with File.separator, for example
         * root/doctor_assistant/Download.
         */
        private val pathAppRoot: String
            get() = FileKit.getAppRootPath(App.get()).absolutePath + File.separator + "doctor_assistant"

        val pathAppDownload: String
            get() = pathAppRoot + File.separator + "Download"

        val pathAppImage: String
            get() = pathAppRoot + File.separator + "Images"

        val pathAppCache: String
            get() = pathAppRoot + File.separator + "Cache"

        val commonSearch: String
            get() = pathAppRoot + File.separator + "CommonSearch"

        val bBSSearch: String
            get() = pathAppRoot + File.separator + "BBSSearch"

        /**
         * Same pattern as the keys: a getter that passes the private constant through.
         */
        val SA_SERVER_URL: String
            get() = Fields.SA_SERVER_URL

        val youpyComment: String
            get() = Fields.youpyComment

        /**
         * Returns the release configuration address on every call.
         */
        fun HostURL(): String {

            return Fields.HostUrlAddressRelease
        }

        val privacyAgereement: String
            get() = Fields.PrivacyAgereement

        val userArereement: String
            get() = Fields.UserArereement


        /**
         * These getters have no backing field, so each call reads the Fields constant directly.
         */
        val HOST : String
        get() = Fields.HOST


        val WEB_HOST : String
            get() = Fields.WEB_HOST

        val TOKEN : String
        get() = Fields.TOKEN

        val PHONE : String
            get() = Fields.PHONE

        val USER_ID : String
            get() = Fields.USER_ID

        val APPVERSION : String
            get() = Fields.APPVERSION

        val PART : String
            get() = Fields.PART

        val USER_NAME : String
            get() = Fields.USER_NAME


        val USER_IS_TOOL : String
            get() = Fields.USER_IS_TOOL

        val V_TIme : String
            get() = Fields.V_TIme

        val AUDIT_PHONE : String
            get() = Fields.AUDIT_PHONE

        val SENSOR_URL : String
            get() = Fields.SENSOR_URL

        val AI_YD_SHOW : String
            get() = Fields.AI_YD_SHOW

        val IS_AGREE_PRIVACY : String
            get() = Fields.IS_AGREE_PRIVACY

        /**
         * Exposes the two source codes as Int values, 0 and 1.
         */
        val SOURCE_BACK : Int
            get() = Fields.SOURCE_BACK

        val SOURCE_FORWARD : Int
            get() = Fields.SOURCE_FORWARD

    }
}
