/*
 * Opens a page in a WebView under a title bar, with the title and page address taken from the
 * launching intent.
 */
package com.seltalio.host.doctor_assistant.login

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R

/**
 * Shows an agreement page: extras "title" (the bar) and "url" (the page).
 */
class UserAgreementActivity : EaseActivity() {

    override fun getLayoutId(): Int? = R.layout.activity_user_agreement

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tv_title).text = intent.getStringExtra("title") ?: ""
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty address.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
