package com.seltalio.plugin.flutter.component.simple

import android.content.Context
import android.view.View
import android.widget.TextView
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Makes the native TextView a Flutter page embeds as "<simple-text-view>". The creation params
 * are a map whose "text" entry is shown; any other value is shown as its text.
 */
class TextViewFactory(createArgsCodec: MessageCodec<Any>) : PlatformViewFactory(createArgsCodec) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val textView = TextView(context)
        // A map without "text" shows the map's own text; null shows an empty string.
        textView.text = ((args as? Map<*, *>)?.get("text") ?: args ?: "").toString()
        return object : PlatformView {
            override fun getView(): View = textView

            // The TextView holds nothing that needs releasing.
            override fun dispose() {}
        }
    }
}
