/*
 * Shows a verification-failure notice as an activity. The title, reason text and two button labels
 * come from intent extras, and the reason is prefixed with 原因：. The left button just closes the
 * activity. The right button opens InviteInForProjectActivity with the project id, then closes.
 * The back key is ignored, so only the buttons leave the screen.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity

class ZizhiActivityDialog : EaseActivity() {
    /**
     * These defaults are overwritten in doCreateEvent, which applies its own fallbacks of 提示 and
     * 确定.
     */
    private var title: String = "验证失败"
    private var content: String = ""
    private var leftContent: String = "稍后再说"
    private var ritContent: String = "重新上传"
    private var projectId :Int= -1
    override fun getLayoutId(): Int? {
        return R.layout.dialog_zizhi
    }

    override fun doStatusBarInit() {
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        title = intent.getStringExtra("title") ?: "提示"
        content = intent.getStringExtra("content") ?: ""
        leftContent = intent.getStringExtra("leftContent") ?: "确定"
        ritContent = intent.getStringExtra("ritContent") ?: "确定"
        // The id is read as a string extra. A missing extra yields -1, "12" yields 12, and a
        // non-numeric string throws NumberFormatException.
        projectId = (intent.getStringExtra("projectId") ?: "-1").toInt()
        findViewById<AppCompatTextView>(R.id.tv_title).setText(title)
        findViewById<AppCompatTextView>(R.id.tv_content).setText("原因："+content)
        findViewById<AppCompatTextView>(R.id.tv_cancel).setText(leftContent)
        findViewById<AppCompatTextView>(R.id.tv_confirm).setText(ritContent)
        findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_confirm).setOnClickListener {
            startActivity(Intent(this,
                InviteInForProjectActivity::class.java).putExtra("projectId",projectId))
            finish()
        }

    }

    /**
     * Left empty so the back key cannot dismiss the notice.
     */
    override fun onBackPressed() {

    }

}
