/*
 * Models a login response whose Data turns raw flag fields into boolean checks. getToken calls two
 * of those checks to decide whether the stored token is handed out.
 */
package com.seltalio.host.doctor_assistant.model.login

class LoginBean(
    val data: Data? = null,
    val message: String = "",
    val status: String = "0"
) {

    /**
     * 登录数据
     * @param signingFlag 1：还未签署协议的账号，登录时，需要弹窗签署协议
     */
    data class Data(
        val signingFlag: String? = null,
        private val token: String? = "",
        val user: UserBean? = null,
        private val firstLogin: String? = "",//0 是首次登陆 ；1 不是首次登陆
        private val isFirstLogin: Int? = 0,
        private val isDisableAccount: Int? = 0,//1-禁用账号 否则正常
        val phone: String? = "",
        val message: String? = "",
        private val needFaceAuth: Int? = 0,//当前机构是否需要人脸识别
        val faceType: String? = "",
    ) {

        /**
        0 是首次登陆
        1 不是首次登陆
         */
        fun isFirstTimeLogin(): Boolean {
            // Either source marks a first login: firstLogin equal to "0" or isFirstLogin equal to
            // 1; a null firstLogin fails only its own half.
            return firstLogin.equals("0") ||
                    (isFirstLogin != null && isFirstLogin == 1)
        }

        /**是否需要 人脸识别*/
        fun isNeedFaceAuth(): Boolean {
            // Only the value 1 requires face authentication; null or 0 means not required.
            return (needFaceAuth != null && needFaceAuth == 1)
        }

        /**账号是否禁用*/
        fun isDisable(): Boolean {
            return (isDisableAccount != null && isDisableAccount == 1)
        }

        fun getToken(): String {
            // Yields "" when the account is disabled or face auth is pending, e.g. needFaceAuth =
            // 1 with token "abc" still gives ""; a null token also becomes "".
            return if (isDisable()
                || isNeedFaceAuth()
            ) ""
            else token ?: ""
        }

    }
}
