/*
 * Hands a userDetail.Data object to the implementer through one method.
 */
package com.seltalio.host.doctor_assistant.listener

import com.seltalio.host.doctor_assistant.model.user.userDetail

interface UserDetailInterface {
    fun getUserData(user: userDetail.Data)
}
