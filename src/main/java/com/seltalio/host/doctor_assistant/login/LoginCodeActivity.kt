/*
 * Runs an SMS-code login screen. It reads the phone number from the launching intent, starts a
 * resend countdown, enables the login button only while the code field holds non-blank text, and
 * posts the phone and code to the login endpoint. A successful response is routed to one of three
 * outcomes by the returned bean: a disabled-account dialog that offers to dial a number, a
 * face-auth dialog that requests camera and audio permissions before opening the face page, or a
 * successful LoginEvent followed by MainActivity. Resending goes through a puzzle dialog, whose
 * x/y confirmation is posted to the verify endpoint; on success the dialog closes and the
 * countdown restarts. The shared timer and puzzleViewDialog fields connect these steps, and the
 * timer is cancelled on destroy.
 */
package com.seltalio.host.doctor_assistant.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.dialog.FaceIDLoginDialog
import com.seltalio.host.doctor_assistant.dialog.RxDialogMessageClear
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.LoginEvent
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.login.LoginBean
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor
import com.seltalio.host.doctor_assistant.shield.view.PuzzleViewDialog
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.seltalio.plugin.web.faceid.FaceIDLoginWebXActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * 动态登录
 */
class LoginCodeActivity : EaseActivity() {
    /**
     * Holds the dialog from the most recent sendSMS call so that getCode's response handler and
     * the dialog's cancel callback can reach it; it is null until the first resend tap.
     */
    var puzzleViewDialog: PuzzleViewDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_login_code
    }

    /**
     * Stays empty when the intent carries no "phone" extra, and an empty value makes login show a
     * toast and sendSMS return without a dialog.
     */
    var phone: String = ""
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // The screen needs the "phone" extra, so without it the activity is finished.
        if (intent == null || intent.getStringExtra("phone") == null) {
            finish()
        } else {
            phone = intent.getStringExtra("phone").orEmpty()
        }

        val tvName: TextView = findViewById(R.id.tv_name)
        tvName.setText("短信验证码已发送至手机号\t" + FinalKit.MobilePsw(phone))

        // The countdown starts as soon as the screen is created, so the resend text stays locked
        // for the first 60 seconds.
        timer.start()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            ApplicationKit.finish(this)
        }


        //输入监听
        findViewById<EditText>(R.id.login_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The button's selected state serves as its enabled flag, because the login click
            // handler checks isSelected. Whitespace-only input such as "  " counts as blank, so
            // the button is deselected and greyed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.login_btn).isSelected = !s.toString().isBlank()
                findViewById<TextView>(R.id.login_btn)
                    .setTextColor(resources.getColor(if (!s.toString().isBlank()) R.color.c141413 else R.color.c90908E))
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //发送短信
        findViewById<TextView>(R.id.tv_min).setOnClickListener {
            sendSMS(phone)
        }
        //登录
        findViewById<TextView>(R.id.login_btn).setOnClickListener {
            // Taps are ignored while the code field is blank, because onTextChanged keeps the
            // button unselected.
            if (!findViewById<TextView>(R.id.login_btn).isSelected) {
                return@setOnClickListener
            }
            // The code is trimmed before it is sent, and login checks it for blankness again.
            login(phone, findViewById<EditText>(R.id.login_code).text.toString().trim())
        }


    }


    //按钮倒计时
    val timer = object : CountDownTimer(60000, 1000) {
        // Reverses what onTick set, making the resend text clickable and selected again.
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_min).isEnabled = true
            findViewById<TextView>(R.id.tv_min).text = "重新发送"
            findViewById<TextView>(R.id.tv_min).isSelected = true
            findViewById<TextView>(R.id.tv_min).setTextColor(resources.getColor(R.color.c141413))

        }

        // Each tick disables the resend text, so taps cannot reach sendSMS while the countdown
        // runs.
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tv_min).text =
                "${(millisUntilFinished / 1000).toString()}s"
            findViewById<TextView>(R.id.tv_min).isEnabled = false
            findViewById<TextView>(R.id.tv_min).isSelected = false
            findViewById<TextView>(R.id.tv_min).setTextColor(resources.getColor(R.color.c90908E))

        }

    }

    override fun doDestroyEvent() {
        super.doDestroyEvent()
        // Stops the countdown so its callbacks no longer touch this activity's views after
        // destroy.
        timer.cancel()
    }

    /**
     * 登录接口
     */
    fun login(phone: String, code: String) {
        // An empty phone or a blank code shows a toast, and no request is sent.
        if (phone.length == 0) {
            EToast.showToast("请输入正确的手机号")
            return
        }
        if (code.isBlank()) {
            EToast.showToast("请输入正确的短信验证码")
            return
        }
        val param: MutableMap<String, String> = mutableMapOf()
        param["phone"] = phone
        param["verifyCode"] = code
        // The body is JSON built from the map, with the keys phone and verifyCode.
        Kalle.post(UrlConfig.LOGIN)
            .body(JsonBodyUtil.BuilderString(param))
            .tag(this)
            .perform(object : SimpleCallback<LoginBean>() {
                // The progress dialog opens when the request starts and closes in onEnd.
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<LoginBean, String>) {
                    // The checks run in a fixed order, each returning early: disabled first, then
                    // face auth, then normal success. A disabled account therefore never reaches
                    // face auth or MainActivity.
                    if (response.isSucceed) {
                        val bean = response.succeed().data
                        //账号被禁用时弹框，可拨打电话
                        if (null != bean && bean.isDisable()) {

                            // The dialog's confirm callback opens the dialer prefilled with "tel:"
                            // plus bean.phone. ACTION_DIAL only fills in the number and leaves
                            // placing the call to the user.
                            val rxDialogMessageClear =
                                RxDialogMessageClear(
                                    this@LoginCodeActivity,
                                    RxDialogMessageClear.RxDialogMessageClearInter {
                                        val intent =
                                            Intent().apply {
                                                action = Intent.ACTION_DIAL
                                                data = Uri.parse(
                                                    StringBuilder().append("tel:")
                                                        .append(bean.phone).toString()
                                                )
                                            }
                                        startActivity(intent)
                                    })
                            rxDialogMessageClear.setContent(bean.message)
                            rxDialogMessageClear.setLeftContent("取消")
                            rxDialogMessageClear.setRitContent("拨打")
                            rxDialogMessageClear.show()
                            return
                        }
                        if (null != bean && bean.isNeedFaceAuth()) {
                            // Posts a LoginEvent with false and the response data before face
                            // auth, whereas a normal success posts true.
                            EventBusUtil.getEventBusUtil()
                                .post(LoginEvent(false, response.succeed().data))

                            //人脸认证弹窗
                            val dialog = FaceIDLoginDialog(this@LoginCodeActivity)
                            dialog.setCallback(object : FaceIDLoginDialog.FaceIDLoginCallback {
                                override fun leftClick() {
                                    dialog.cancel()
                                }

                                override fun ritClick() {
                                    dialog.cancel()
                                    //打开人脸识别页面

                                    val faceType = bean?.faceType.orEmpty()
                                    FaceIDPage(faceType)
                                }
                            })
                            // The dialog cannot be dismissed with back, so the user has to press
                            // one of its two buttons.
                            dialog.setCancelable(false)
                            dialog.show()
                            return
                        }
                        //登录成功
                        EventBusUtil.getEventBusUtil()
                            .post(LoginEvent(true, response.succeed().data))

                        //这个情况就是正常情况 可以登录了
                        startActivity(Intent(this@LoginCodeActivity, MainActivity::class.java))

                    } else {
                        // The failure message from the response is shown as a toast.
                        EToast.showToast(response.failed())
                    }
                }
            })

    }

    /**
     *  发送短信
     */
    fun sendSMS(phone: String) {
        // A blank phone or one that FinalKit.isMobile rejects returns silently, without opening
        // the puzzle dialog.
        if (phone.isBlank()) {
            return
        }
        if (!FinalKit.isMobile(phone)) {
            return
        }
        //验证码弹框
        puzzleViewDialog = PuzzleViewDialog.show(this, object : PuzzleViewDialog.PuzzleViewDialogCallback{
            // Hands the puzzle offsets to getCode. The dialog stays open until the verify response
            // arrives.
            override fun confirm(x: Int, y: Int) {
                getCode(phone, x, y)
            }

            override fun cancel() {
                puzzleViewDialog!!.dismiss()
            }

        })
    }

    /**
     *  发送短信接口
     */
    fun getCode(phone: String, x: Int, y: Int) {

        // The x and y offsets are sent as strings along with the phone.
        val param: MutableMap<String, String> = mutableMapOf()
        param["phone"] = phone
        param["x"] = x.toString()
        param["y"] = y.toString()

        Kalle.post(UrlConfig.VERIFY)
            .body(JsonBodyUtil.BuilderString(param))
            .tag(this)
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                    if (response.isSucceed) {
                        // On success the dialog is told the check passed and is dismissed, the
                        // server message is shown, and the countdown restarts, locking resend for
                        // another 60 seconds.
                        if (puzzleViewDialog != null) {
                            puzzleViewDialog?.checkSuccess(response.succeed().message)
                            puzzleViewDialog?.dismiss()
                        }
                        EToast.showToast(response.succeed().message)
                        timer.start()
                    } else {
                        // A failure message is passed to the dialog only while it is showing. If
                        // the dialog is not showing, no message appears.
                        if (puzzleViewDialog != null && puzzleViewDialog!!.isShowing) {
                            puzzleViewDialog!!.checkErre(response.failed())
                        }
                    }
                }
            })
    }


    /**
     * 人脸识别
     */
    fun FaceIDPage(faceType: String) {
        //申请摄像头和录音权限
        XXPermissions.with(this)
            .permission(Permission.CAMERA)
            .permission(Permission.RECORD_AUDIO)
            .interceptor(PermissionXInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // When all is false, only some permissions were granted, so a toast is shown
                    // and the face page is not opened.
                    if (!all) {
                        EToast.showToast("获取部分权限成功，但部分权限未正常授予")
                        return
                    }

                    ELog.d("授权成功")
                    // Reached only when both CAMERA and RECORD_AUDIO are granted. The faceType is
                    // forwarded as the "faceType" extra.
                    startActivity(
                        Intent(
                            this@LoginCodeActivity,
                            FaceIDLoginWebXActivity::class.java
                        ).putExtra("faceType", faceType)
                    )
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // When never is true the denial is permanent, so the dialog offers the
                    // settings page for the denied permissions through startPermissionActivity.
                    if (never) {
                        val builder = AlertDialog.Builder(
                            this@LoginCodeActivity
                        )
                        builder.setMessage("被永久拒绝授权，您需要去应用程序设置当中手动开启权限")
                        builder.setPositiveButton(
                            "去开启"
                        ) { dialog, which ->
                            XXPermissions.startPermissionActivity(
                                this@LoginCodeActivity,
                                permissions
                            )
                        }
                        builder.setNegativeButton("拒绝", null)
                        val alertDialog = builder.create()
                        alertDialog.setCanceledOnTouchOutside(false)
                        alertDialog.show()
                    } else {
                        // For a denial that is not permanent, only an informational dialog is
                        // shown and nothing is retried.
                        val builder = AlertDialog.Builder(
                            this@LoginCodeActivity
                        )
                        builder.setMessage("开启权限失败,可能会影响您的正常使用")
                        builder.setPositiveButton("知道了", null)
                        val alertDialog = builder.create()
                        alertDialog.setCanceledOnTouchOutside(false)
                        alertDialog.show()
                    }
                }
            })
    }
}
