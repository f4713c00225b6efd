package com.seltalio.plugin.web.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.seltalio.plugin.web.common.CommonWebChromeClient
import com.seltalio.plugin.web.common.CommonWebView
import com.seltalio.plugin.web.common.CommonWebViewClient
import com.seltalio.plugin.web.common.EWebviewHand

/**
 * The web page view the web screens add under their title bar: a CommonWebView filling it, set up for the H5
 * pages (JavaScript, DOM storage, geolocation), with the EWebviewHand bridge given to the page as "doSomething".
 * The screen sets its listener on the hand and may replace the chrome client.
 */
@SuppressLint("SetJavaScriptEnabled")
class SimpleWebPage(context: Context) : FrameLayout(context) {
    val webView = CommonWebView(context)
    val eWebviewHand = EWebviewHand()

    init {
        // The page fills whatever layout the screen adds it to.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setGeolocationEnabled(true)
        // Both clients run injectJavascriptInterfaces on page events; without them, doSomething
        // never appears in the page.
        webView.webViewClient = CommonWebViewClient()
        webView.webChromeClient = CommonWebChromeClient()
        // This only goes into CommonWebView's own map. It must be added before a page loads so the
        // next page event can define it.
        webView.addJavascriptInterface(eWebviewHand, "doSomething")
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * This returns the same object as eWebviewHand.
     */
    fun geteWebviewHand() = eWebviewHand
}
