/*
 * Starts FlutterBoost for the app with MFlutterBoostDelegate as its route delegate. In the engine
 * callback, it registers TextViewFactory as a platform-view factory using the standard message
 * codec.
 */
package com.seltalio.plugin.flutter

import android.app.Application
import com.seltalio.plugin.flutter.component.simple.TextViewFactory
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.StandardMessageCodec

class FlutterBoostManager private constructor() {

    fun initFlutterBoost(app: Application) {
        FlutterBoost.instance().setup(app, MFlutterBoostDelegate()) {
            it.platformViewsController.registry.registerViewFactory(
                "<simple-text-view>", TextViewFactory(
                    StandardMessageCodec.INSTANCE
                )
            );

        }
    }

    companion object {
        /**
         * The instance is created once, on first access; the synchronized lazy makes concurrent
         * first reads share that one instance.
         */
        val instance: FlutterBoostManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FlutterBoostManager()
        }

    }
}
