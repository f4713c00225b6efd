/*
 * Runs the advertising screen between SplashActivity and MainActivity. It first fetches host
 * configuration from AppConfig.HostURL() and stores domain, webhost and the UI config. Only after
 * that succeeds does initView send a wake-up request and fetch the start picture. The picture's
 * waitingTime drives a countdown that replaces the default three-second timer and ends in InDent,
 * which opens MainActivity and finishes this screen. Pausing cancels whichever timer is current
 * and finishes the activity, so the countdown cannot fire after the user leaves.
 */
package com.seltalio.host.doctor_assistant.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.config.HostUrlBean
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.splash.SplashBean
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.StatusBarUtil
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

/**
 * 广告页面
 */
class WelActivity : EaseActivity() {
    override fun getLayoutId(): Int? = R.layout.activity_wel
    override fun doStatusBarInit() {

        //  一、通过透视状态栏的方式实现改变状态栏的颜色

        StatusBarUtil.setTranslucentForImageView(
            this,
            0,
            findViewById<RelativeLayout>(R.id.view_need_offset)
        )

    }

    /**
     * Default countdown of 3000 ms with a label update each second. It is replaced when a start
     * picture arrives and is still used if that request throws.
     */
    var timer: CountDownTimer =  object : CountDownTimer(3000,
        1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the fraction, so 2500 ms remaining shows as 2s.
            findViewById<TextView>( R.id.tv_tg).text =
                "跳过" + millisUntilFinished / 1000 + "s"
        }

        override fun onFinish() {
            InDent()
        }
    }


    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        FinalKit.putString(AppConfig.PART,"")

        // Skipping requires uiConfig, which is set only by a successful host response.
        findViewById<TextView>(R.id.tv_tg).setOnClickListener {
            if (App.get().uiConfig != null) {
                InDent()
            } else {
                EToast.showToast("配置信息未获取.请检查网络后重新进入！")
            }
        }

        Kalle.get(com.evribex.app.config.AppConfig.HostURL())
            .perform(object : SimpleCallback<HostUrlBean>() {
                override fun onResponse(response: SimpleResponse<HostUrlBean, String>?) {
                    try {
                        // A null response or a null succeed() body raises NullPointerException,
                        // which is caught and reported as missing configuration.
                        if (response!!.isSucceed) {
                            var host = response.succeed()?.domain ?: ""
                            var webHost = response.succeed()?.webhost ?: ""
                            App.get().uiConfig = response.succeed()!!.ui
                            FinalKit.putString(AppConfig.HOST, host)
                            FinalKit.putString(AppConfig.WEB_HOST, webHost)
                            initView()
                        } else {
                            EToast.showToast("配置信息获取报错.请检查网络！")
                        }
                    } catch (e: NullPointerException) {
                        EToast.showToast("配置信息未获取.请检查网络！")
                    }
                }

                override fun onException(e: java.lang.Exception?) {
                    EToast.showToast("网络错误,请检查网络！")
                    closeProgressDialog()
                }

                override fun onCancel() {
                    closeProgressDialog()
                }

                // The progress dialog opened here is closed by onEnd, onCancel or onException.
                override fun onStart() {
                    showProgressDialog()
                }

                override fun onEnd() {
                    closeProgressDialog()
                }

            })
    }

    fun initView() {

        // Fire-and-forget request; its response is ignored.
        Kalle.get(UrlConfig.reportWakeUpIp).perform(object : SimpleCallback<Any?>() {
            override fun onResponse(response: SimpleResponse<Any?, String>?) {

            }
        })
        Kalle.get(UrlConfig.getStartPic)
            .perform(object : SimpleCallback<SplashBean>() {
                override fun onResponse(response: SimpleResponse<SplashBean, String>?) {
                    // A missing body, a null or empty data list, or a null first entry skips the
                    // ad and goes straight to MainActivity.
                    if (response?.succeed() == null || response?.succeed()?.data == null
                        || response?.succeed()?.data!!.isEmpty() || response?.succeed()?.data?.get(0) == null
                    ) {
                        InDent()
                    } else {
                        Glide.with(App.get())
                            .load(response?.succeed()?.data?.get(0)?.showImg)
                            .into(findViewById<ImageView>(R.id.wel_img))
                        var waitingTime = response?.succeed()?.data?.get(0)?.waitingTime
                        // Without a positive waiting time the ad stays for one second
                        var waitingTime_msecond = if (waitingTime!! > 0) {
                            // Converts seconds to milliseconds and adds 100 ms, so a waitingTime
                            // of 3 gives 3100 ms and the first tick reads 3s rather than 2s after
                            // a slight start delay.
                            waitingTime * 1000 + 100
                        } else {
                            1100
                        }
                        timer = object : CountDownTimer(
                            waitingTime_msecond.toLong(),
                            1000
                        ) {
                            override fun onTick(millisUntilFinished: Long) {
                                findViewById<TextView>(R.id.tv_tg).setText(
                                    "跳过" + millisUntilFinished / 1000 + "s"
                                )
                            }

                            override fun onFinish() {
                                findViewById<TextView>(R.id.tv_tg).setText(
                                    "跳过" + 0 + "s"
                                )
                                InDent()
                            }
                        }
                        timer.start()
                    }
                }

                override fun onException(e: java.lang.Exception?) {
                    super.onException(e)
                    // When the picture request fails, the default three-second timer starts, so
                    // the screen still advances to MainActivity.
                    timer.start()
                }
            })
    }

    override fun doPauseEvent() {
        super.doPauseEvent()
        // Cancelling first stops a later onFinish from calling InDent after the screen is gone.
        timer.cancel()
        if(!isFinishing) finish()

    }
    /**
     * Reached from the countdown, the skip button or an empty picture response; the isFinishing
     * checks here and in doPauseEvent ensure finish is requested once.
     */
    fun InDent() {
            startActivity(Intent(context, MainActivity::class.java))

            if(!isFinishing) finish()
    }

    /**
     * Back is ignored, so the ad can only be left by skipping or by the timeout.
     */
    override fun onBackPressed() {
    }


}
