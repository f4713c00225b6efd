/*
 * Shows the "url" extra in an X5 WebView with JavaScript, DOM storage, database storage and
 * geolocation enabled. Its user agent carries the stored token, user id and app version. A
 * JavascriptInterface named "doSomething" lets page scripts trigger gotoRecyclingAuth or
 * goTabBarController. Tapping tv_line1 fetches the getAuth URL for projectId and, when it is
 * non-empty, reopens it in TaxWebActivity and finishes this screen, the reverse of
 * TaxWebActivity's switch. On destroy it clears all web caches and turns QbSdk back to the system
 * kernel.
 */
package com.seltalio.plugin.web.project_agreement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.projectx.agreement.AccreditConfirmationActivity
import com.seltalio.plugin.afinal.log.ELog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

class TaxWebX5Activity : EaseActivity(), JavascriptInterface.JavascriptCallback {
	private val REQUEST_CODE = 10001
	/**
	 * Assigned in doCreateEvent before initWebview, which relies on it being non-null through !!.
	 */
	private var webview: WebView? = null
	var mWebUrl: String = ""
	var projectId: String = ""
	override fun getLayoutId(): Int?
		= R.layout.activity_x5_webview

	override fun doCreateEvent(savedInstanceState: Bundle?) {
		super.doCreateEvent(savedInstanceState)
		mWebUrl = intent.getStringExtra("url")?:""
		projectId = intent.getStringExtra("projectId") ?: ""
		webview = findViewById<WebView>(R.id.wv_id)

		// Settings, user agent and the JS interface are installed before loadUrl so the first page
		// already sees them.
		initWebview()
		webview!!.loadUrl(mWebUrl)
		JSHookAop.loadUrl(webview, mWebUrl);

		findViewById<AppCompatTextView>(R.id.tv_line1).setOnClickListener {
			// Makes the same getAuth request as TaxWebActivity.gotoX5 but opens the system-kernel
			// page. Errors and empty data leave this screen open.
			Kalle.get(UrlConfig.getAuth).param("project_id", projectId).perform(
				object : SimpleCallback<BaseModel>() {
					override fun onResponse(response: SimpleResponse<BaseModel, String>) {
						if (response.isSucceed() && response.succeed() != null) {
							if (!response.succeed().data.isNullOrEmpty()) {
								startActivity(
									Intent(context, TaxWebActivity::class.java)
										.putExtra("url", response.succeed().data)
										.putExtra("projectId", projectId.toString())
								)
								finish()
							}
						}
					}
				}
			)
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
	}


	override fun doStartEvent() {
		super.doStartEvent()
		ELog.d("QbSdk:是否是X5内核" + QbSdk.isX5Core())
	}

	fun initWebview() {
		webview!!.webViewClient = object : WebViewClient() {
		}

		webview!!.webChromeClient = object : WebChromeClient() {
		}
		val webSetting = webview!!.getSettings()
		webSetting?.setUseWideViewPort(true)
		webSetting?.setLoadWithOverviewMode(true)
		webSetting?.setBuiltInZoomControls(true)
		val os: Int = Build.VERSION.SDK_INT
		// SDK_INT above 10 means API 11 or later. There the on-screen zoom buttons are hidden,
		// while the zoom enabled just above stays on.
		if (os > 10) {
			webSetting?.setDisplayZoomControls(false)
		}
		webSetting?.setJavaScriptEnabled(true)
		webSetting?.setAllowFileAccess(true);//设置可以访问文件
		// getDir returns the app-private "database" directory, creating it if needed. Its path is
		// used as the geolocation database path below.
		val dir: String = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		//启用地理定位
		webSetting?.setGeolocationEnabled(true);
		//设置定位的数据库路径
		webSetting?.setGeolocationDatabasePath(dir);
		webSetting?.setDomStorageEnabled(true);
		webSetting?.setDatabaseEnabled(true);

		//是否允许在WebView使用javascript脚本打开window
		webSetting?.setJavaScriptCanOpenWindowsAutomatically(true);
		//是否启动应用缓存机制
		webSetting?.setAppCacheEnabled(false);

		// Appends the suffix directly to the default agent. For example, token abc, user 7 and
		// version 1.0 add "YiXueZhuShouLianMeng?token=abc&userId=7&AppVersion=1.0".
		webSetting?.setUserAgentString(webSetting.getUserAgentString() + getUserAgentEx());
		// The interface is added only when context is an Activity. Page scripts reach it under the
		// name "doSomething".
		if (context is Activity) {
			//挂载JavaScriptInterface  就可以实现 Android通过WebView 与 JavaScript 的交互
			webview!!.addJavascriptInterface(JavascriptInterface(this), "doSomething")
		}
	}

	override fun onBackPressed() {
		// Uses !! on webview, which is set in doCreateEvent.
		if (webview!!.canGoBack()) {
			webview!!.goBack()
		} else {
			super.onBackPressed()
		}
	}

	override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
		super.doActivityResultEvent(requestCode, resultCode, data)
		// Only a RESULT_OK for REQUEST_CODE, sent back by the confirmation screen, closes this
		// page.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			finish()
		}

	}

	/**
	 * Reads the three values from FinalKit at call time. The agent is built once in initWebview,
	 * so later changes do not reach this view.
	 */
	fun getUserAgentEx(): String {
		return "YiXueZhuShouLianMeng?token=" + FinalKit.fetchString(AppConfig.TOKEN) + "&userId=" +
				FinalKit.fetchString(AppConfig.USER_ID) + "&AppVersion=" +
				FinalKit.fetchString(AppConfig.APPVERSION);
	}

	override fun gotoRecyclingAuth() {
		post {
			// Uses REQUEST_CODE so that confirming there finishes this screen in
			// doActivityResultEvent.
			startActivityForResult(Intent(context, AccreditConfirmationActivity::class.java), REQUEST_CODE)
		}
	}

	override fun goTabBarController() {
		post {
			startActivity(Intent(context, MainActivity::class.java))
		}
	}

	override fun doDestroyEvent() {
		// 清理缓存
		QbSdk.clearAllWebViewCache(context, true)
		// X5环境。QbSdk.forceSysWebView可以将X5环境转回系统内核。
		QbSdk.forceSysWebView()
		super.doDestroyEvent()
	}
}
