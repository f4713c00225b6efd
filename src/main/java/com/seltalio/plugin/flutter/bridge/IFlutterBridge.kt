/*
 * Registers native handlers on a FlutterBoost instance for eight named Flutter events and removes
 * them again. initEventListener builds each listener from a private factory, registers it and
 * collects the returned removers. clearEventListener must later get that same list to unregister
 * them. Three handlers delegate to open methods that an implementing class can override. The
 * others call the host app or finish boost.currentActivity().
 */
package com.seltalio.plugin.flutter.bridge

import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.HostAppApi
import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.ListenerRemover

interface IFlutterBridge {
    /**
     * Reads status, message and data from the event map, using "-1", "" and "" for missing keys,
     * and passes all three as strings; for example {"status": 0} reaches the host as "0", "", "".
     * Events with a null name or a null map are dropped.
     */
    private fun abNormal(boost: FlutterBoost): EventListener {
        return EventListener { name, arguments ->
            if (name == null) return@EventListener
            if (arguments == null) return@EventListener
            val status = arguments["status"] ?: "-1"
            val msg = arguments["message"] ?: ""
            val data = arguments["data"] ?: ""
            com.seltalio.host.doctor_assistant.HostAppApi.bulider()
                .abNormal(boost.currentActivity(), status.toString(), msg.toString(), data.toString())
        }
    }

    /**
     * Forwards the pageName argument to the host's sensor report, with an empty string when the
     * key is absent.
     */
    private fun sensorPage(boost: FlutterBoost): EventListener {
        return EventListener { name, arguments ->
            val pageName = (arguments["pageName"] ?: "").toString()
            com.seltalio.host.doctor_assistant.HostAppApi.bulider().reportSensor(pageName)
        }
    }

    private fun finishPage(boost: FlutterBoost): EventListener {
        return EventListener { name, arguments ->
            boost.currentActivity().finish()
        }
    }

    private fun pickFromGallery(boost: FlutterBoost): EventListener {
        // Reads watermark as a Boolean, and projectId and sceneImages as strings, then calls the
        // public overload below. A missing string key becomes the text "null" through Kotlin's
        // toString on a null value.
        return EventListener { name, arguments ->
            pickFromGallery(
                arguments["watermark"] as Boolean,
                arguments["projectId"].toString(),
                arguments["sceneImages"].toString()
            )
        }
    }

    private fun pickFromCapture(boost: FlutterBoost): EventListener {
        return EventListener { name, arguments ->
            pickFromCapture(
                arguments["watermark"] as Boolean,
                arguments["projectId"].toString(),
                arguments["sceneImages"].toString()
            )
        }
    }

    private fun taskFile(boost: FlutterBoost): EventListener {
        return EventListener { name, arguments ->
            taskFile()
        }
    }
    //客服中心
    private fun kefu(boost: FlutterBoost): EventListener {
        return EventListener { name, arguments ->
            App.get().gotoKefu(boost.currentActivity())
        }
    }

    private fun pullHomeCheck(boost: FlutterBoost): EventListener {
        return EventListener { name, arguments ->
            HostAppApi.bulider().IdentityCharm(boost.currentActivity())
        }
    }

    /**
     * Does nothing by default; an implementing class overrides it to receive gallery requests from
     * Flutter, as it does for pickFromCapture and taskFile below.
     */
    fun pickFromGallery(watermark: Boolean, projectId: String, sceneImages: String) {

    }

    fun pickFromCapture(watermark: Boolean, projectId: String, sceneImages: String) {

    }

    fun taskFile() {

    }

    /**
     * Each remover undoes one registration, so the caller must keep this list for
     * clearEventListener.
     */
    fun initEventListener(boost: FlutterBoost): MutableList<ListenerRemover> {
        val removers = mutableListOf<ListenerRemover>()
        removers += boost.addEventListener("abNormal", abNormal(boost))
        removers += boost.addEventListener("sensorPage", sensorPage(boost))
        removers += boost.addEventListener("finish", finishPage(boost))
        removers += boost.addEventListener("pickFromGallery", pickFromGallery(boost))
        removers += boost.addEventListener("pickFromCapture", pickFromCapture(boost))
        removers += boost.addEventListener("taskFile", taskFile(boost))
        removers += boost.addEventListener("kefu", kefu(boost))
        removers += boost.addEventListener("pullHomeCheck", pullHomeCheck(boost))

        return removers
    }

    fun clearEventListener(removers: MutableList<ListenerRemover>) {
        removers.forEach {
            it.remove()
        }
        // Emptying the list after removal makes a second call with it do nothing.
        removers.clear()
    }
}
