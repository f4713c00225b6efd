/*
 * Runs the first screen: it loads host addresses from a bundled asset JSON into FinalKit storage.
 * It then either opens WelActivity directly, when ApplicationController reports the privacy
 * agreement as accepted, or shows AgreementDialog first. initConfig must run before start, because
 * start may finish the activity immediately. Each exit path starts WelActivity with no transition
 * animation and finishes this activity, so Back does not return here.
 */
package com.seltalio.host.doctor_assistant.splash

import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.config.ConfigEntity
import com.seltalio.host.doctor_assistant.controller.ApplicationController
import com.seltalio.host.doctor_assistant.dialog.AgreementDialog
import com.seltalio.host.doctor_assistant.kit.AssertsFileUtil
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.kits.StatusBarUtil
import com.seltalio.plugin.afinal.log.ELog

/**
 * 引导页及初始化页面
 */
class SplashActivity : EaseActivity() {

    val PERSSION_TAG = 100


    override fun getLayoutId(): Int? = R.layout.activity_splash

    override fun doStatusBarInit() {
        StatusBarUtil.setTransparent(this)
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        // Any read or parse failure is only logged, so start still runs with whatever host values
        // were stored before.
        initConfig("config/release/appConfig.json")
        start()

    }


    private fun initConfig(jsonStringKey: String) {


        try {
            val jsonString = String(AssertsFileUtil.getAssertsFile(context!!, jsonStringKey)!!)

            var config=  JSONObject.parseObject(jsonString, ConfigEntity::class.java)

            // Missing domain or webhost fields are stored as empty strings; WelActivity later
            // overwrites both keys from its remote response.
            var host = config?.domain ?: ""
            var webHost = config?.webhost ?: ""



            FinalKit.putString(com.evribex.app.config.AppConfig.HOST,host)
            FinalKit.putString(com.evribex.app.config.AppConfig.WEB_HOST,webHost)
        }catch (e :Exception){
            ELog.e("INIT_CONFIG:",e.toString())
        }


    }


    fun start() {
        if (ApplicationController.getInstance().isAgreePrivacy) {
            startActivity(Intent(context, WelActivity::class.java))
            try {
                overridePendingTransition(0, 0)
            } catch (e: Exception) {
            }
            finish()
            return
        }
        // Declared before assignment so the callbacks below can dismiss the dialog they belong to.
        var dialog: AgreementDialog? = null
        dialog = AgreementDialog.show(
            context,
            object : AgreementDialog.ProgressMessageImp {

                // Cancel and confirm both lead to WelActivity; only cancel dismisses the dialog
                // first.
                override fun cancel() {

                    dialog?.dismiss()
                    startActivity(Intent(context, WelActivity::class.java))
                    try {
                        overridePendingTransition(0, 0)
                    } catch (e: Exception) {
                    }
                    finish()
                }

                override fun confirm() {
                    startActivity(Intent(context, WelActivity::class.java))
                    try {
                        overridePendingTransition(0, 0)
                    } catch (e: Exception) {
                    }
                    finish()
                }
            }
        )
    }


}
