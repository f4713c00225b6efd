package com.seltalio.host.doctor_assistant.listener

class UserCheck {
    /**
     * Result of a phone check. The failure callback receives the phone that failed.
     */
    interface PhoneCodeUserCheckListener {
        fun onCheckingFailure(phone: String)
        fun onCheckSuccessful()
    }

    /**
     * 是否展示小喵喵浮窗
     */
    interface IsShowXmmWindListener{
        /**
         * isShow toggles the window and isBottom gives its placement.
         */
        fun onXmmShow(isShow: Boolean,isBottom : Boolean)
    }
}
