package com.seltalio.host.doctor_assistant.event

import org.greenrobot.eventbus.EventBus

/**
 * The one EventBus the screens post their events (InitiaEvent, LoginEvent...) on.
 */
object EventBusUtil {

    @JvmStatic
    fun getEventBusUtil(): EventBus = EventBus.getDefault()
}
