package com.seltalio.host.doctor_assistant.event

import com.seltalio.host.doctor_assistant.model.login.LoginBean

/**
 * Posted by the login screens: isLogin false while the login still waits (face check) or after a
 * logout, true once signed in; loginBean holds the session to store, when there is one.
 */
class LoginEvent(val isLogin: Boolean, val loginBean: LoginBean.Data?)
