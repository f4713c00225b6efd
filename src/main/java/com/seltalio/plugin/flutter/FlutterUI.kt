/*
 * Wraps FlutterBoost page navigation in one shared object. Every open overload funnels into the
 * three-argument form, which builds route options with defaults, and close forwards a page's
 * unique id.
 */
package com.seltalio.plugin.flutter

import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions

class FlutterUI {
    private val RE_QUEST_CODE = 100001

    fun open(pageName: String) {
        open(pageName, null, null)
    }

    fun open(pageName: String, arguments: Map<String, Any?>) {
        open(pageName, arguments, null)
    }

    fun open(pageName: String, arguments: Map<String, Any?>?, requestCode: Int?) {
        FlutterBoost.instance().open(
            getOptions(pageName, arguments, requestCode)
        )
    }

    /**
     * Null arguments become an empty map and a null request code becomes RE_QUEST_CODE, so
     * open("home") sends arguments {} with request code 100001.
     */
    private fun getOptions(pageName: String, arguments: Map<String, Any?>?, requestCode: Int?): FlutterBoostRouteOptions {
        return FlutterBoostRouteOptions.Builder().pageName(pageName)
            .arguments(arguments ?: HashMap<String, Any>())
            .requestCode(requestCode ?: RE_QUEST_CODE).build()
    }

    fun close(uniqueId: String?) {
        FlutterBoost.instance().close(uniqueId)
    }

    companion object {
        val instance: FlutterUI by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FlutterUI()
        }
    }
}
