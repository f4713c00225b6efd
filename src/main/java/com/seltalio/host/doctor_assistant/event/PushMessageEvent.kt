package com.seltalio.host.doctor_assistant.event

/**
 * Tells MainActivity that the unread messages changed (isUpdate: count them again).
 */
class PushMessageEvent(val isUpdate: Boolean)
