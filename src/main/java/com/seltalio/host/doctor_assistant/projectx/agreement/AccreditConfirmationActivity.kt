/*
 * Shows an authorization confirmation screen with three panels: confirm, completed and
 * interrupted. changeState shows one of them based on the integer isAgree. On create the screen
 * starts on the confirm panel and requests the tip text. Tapping confirm queries checkResult and
 * moves to the completed panel on success or the interrupted panel otherwise. The completed and
 * cancel buttons both finish with RESULT_OK and a goback=true extra, and retry goes back to the
 * confirm panel.
 */
package com.seltalio.host.doctor_assistant.projectx.agreement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * 授权确认页面
 */
class AccreditConfirmationActivity : EaseActivity() {
    override fun getLayoutId(): Int? = R.layout.activity_accredit_confirmation

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // The toolbar back arrow is hidden, and onBackPressed is empty, so the buttons below are
        // the screen's way out.
        findViewById<View>(R.id.v_title).findViewById<AppCompatTextView>(com.zdtx.todo.widget.R.id.toolbar_left).visibility = View.GONE
        findViewById<View>(R.id.v_title).findViewById<AppCompatTextView>(com.zdtx.todo.widget.R.id.toolbar_title).text = "授权确认"
        // Reset to the confirm panel before any request runs, so the other two panels start
        // hidden.
        isAgree = 0
        changeState(isAgree)
        findViewById<AppCompatTextView>(R.id.agree_btn_confirmation).setOnClickListener {
            getAuthData()
        }
        findViewById<AppCompatTextView>(R.id.agree_btn_completed).setOnClickListener {
            // Completed and cancel return identical data (RESULT_OK, goback=true), so the caller
            // cannot tell them apart from the result.
            val intent = Intent()
            intent.putExtra("goback", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        findViewById<AppCompatTextView>(R.id.agree_btn_lose_quxiao).setOnClickListener {
            val intent = Intent()
            intent.putExtra("goback", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        findViewById<AppCompatTextView>(R.id.agree_btn_lose_goto).setOnClickListener {
            // Retry only switches the panel back and does not re-request; the user must tap
            // confirm again to call getAuthData.
            isAgree = 0
            changeState(isAgree)
        }
        getAuthTip()
    }

    /**
     * 0 授权确认
     * 1 授权完成
     * 2 跳转中断
     */
    var isAgree: Int = 0

    /**
     * 0 授权确认
     * 1 授权完成
     * 2 跳转中断
     */
    fun changeState(isAgree: Int) {
        // Exactly one panel is VISIBLE and the other two GONE; a value other than 0, 1 or 2
        // matches no branch and leaves visibility unchanged.
        when (isAgree) {
            0 -> {
                findViewById<ConstraintLayout>(R.id.cl_confirmation).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_completed).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_lose).visibility = View.GONE
            }
            1 -> {
                findViewById<ConstraintLayout>(R.id.cl_confirmation).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_completed).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_lose).visibility = View.GONE
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.cl_confirmation).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_completed).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_lose).visibility = View.VISIBLE
            }
        }
    }

    fun getAuthData() {
        // The callback writes isAgree before calling changeState, so the field always matches the
        // panel shown after a response.
        Kalle.get(UrlConfig.checkResult)
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String?>) {
                        // Any response whose isSucceed is false lands on state 2, e.g. a failed
                        // check shows cl_lose with its cancel and retry buttons.
                        if (response.isSucceed) {
                            isAgree = 1
                            changeState(isAgree)
                        } else {
                            isAgree = 2
                            changeState(isAgree)
                        }
                    }
                })
    }

    //获取授权确认提示
    private fun getAuthTip() {
        Kalle.get(UrlConfig.getConfirmAuthTip)
                .perform(object : SimpleCallback<BaseModel>() {
                    override fun onResponse(response: SimpleResponse<BaseModel, String?>) {
                        // The tip is written only on success, and null data becomes an empty
                        // string; on failure the text keeps its layout value.
                        if (response.isSucceed) {
                            findViewById<AppCompatTextView>(R.id.tv_message_confirmation).text = response.succeed()?.data ?: ""
                        }
                    }
                })
    }

    //禁用返回键
    override fun onBackPressed() {
    }
}
