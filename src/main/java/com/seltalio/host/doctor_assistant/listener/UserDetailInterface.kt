package com.seltalio.host.doctor_assistant.listener

import com.seltalio.host.doctor_assistant.model.user.userDetail

interface UserDetailInterface {
    /**
     * The user data may be null, so implementers must handle a missing user.
     */
    fun getUserData(user: userDetail.Data?)
}
