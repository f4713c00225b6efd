/*
 * A plain web screen that reuses the shared web layout and adds a SimpleWebPage, setting no
 * listener on its bridge. The title and the address come only from the starting intent.
 */
package com.seltalio.plugin.web.other

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cjs.widget.floatbuttonlayout.FloatButton
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.web.views.SimpleWebPage

/**
 * Shows another web page (extras title, weburl; either may be absent) under a title bar; back goes back in the
 * page first.
 */
class KSXWebXActivity : EaseActivity() {
    /**
     * Set in doCreateEvent. onBackPressed force-unwraps it.
     */
    var mWP: SimpleWebPage? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun onBackPressed() {
        // Back walks the page's own history, and the screen finishes only when no history is left.
        if (mWP!!.webView.canGoBack()) {
            mWP!!.webView.goBack()
        } else {
            finish()
        }
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // The shared layout's float and share buttons are not used here.
        findViewById<FloatButton>(R.id.float_button).visibility = View.GONE
        findViewById<ImageView>(R.id.share_id).visibility = View.GONE
        findViewById<TextView>(R.id.title_id).text = intent.getStringExtra("title") ?: ""
        findViewById<ImageView>(R.id.back_id).setOnClickListener { onBackPressed() }

        mWP = SimpleWebPage(context)
        findViewById<LinearLayout>(R.id.root).addView(mWP)
        mWP!!.webView.loadUrl(intent.getStringExtra("weburl") ?: "")
    }
}
