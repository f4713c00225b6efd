/*
 * Forwards each new intent delivered to this activity to the analytics push helper after the
 * default handling runs.
 */
package com.seltalio.host.doctor_assistant.error.debug

import android.app.Activity
import android.content.Intent

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class StrandHoggActivity: Activity() {
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this,intent)
    }
}
