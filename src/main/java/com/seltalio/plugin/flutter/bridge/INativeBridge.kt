/*
 * Sends an image URL to Flutter as a "getImageUrl" event. When no file name is given, it takes the
 * name from the URL's last path segment.
 */
package com.seltalio.plugin.flutter.bridge

import com.idlefish.flutterboost.FlutterBoost

interface INativeBridge {
    fun pushFlutterImageUrl(boost: FlutterBoost, url: String, fileName: String) {
        var fName = fileName
        // For example "files/2/photo.jpg" with an empty name yields "photo.jpg".
        if (fName.isEmpty()) {
            try {
                fName = url.split("/").last()
            } catch (e: Exception) {
            }
        }

        val params = HashMap<String, Any>().apply {
            put("url", url)
            put("fileName", fName)
        }

        boost.sendEventToFlutter("getImageUrl", params)
    }
}
