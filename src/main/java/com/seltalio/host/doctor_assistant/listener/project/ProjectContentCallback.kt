/*
 * Receives a possibly null list of LimitDept entries through one method.
 */
package com.seltalio.host.doctor_assistant.listener.project

import com.seltalio.host.doctor_assistant.model.proietx.LimitDept

 interface ProjectContentCallback {
    fun keshiInfoCallback(list: List<LimitDept>?)
}
