/*
 * Shows the page named by the "url" extra in a SimpleWebPage added to the root layout. It
 * registers itself as that page's EWebviewHand listener, so page callbacks can open the
 * authorization-confirmation screen or the main screen. Tapping tv_line2 gets the X5 engine ready
 * through QbSdk, then asks the getAuth endpoint for a URL for projectId; if one comes back, it
 * opens TaxWebX5Activity and closes itself. Back steps through the page history before leaving,
 * and a RESULT_OK from the confirmation screen closes this activity.
 */
package com.seltalio.plugin.web.project_agreement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.projectx.agreement.AccreditConfirmationActivity
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.web.common.EWebviewHand
import com.seltalio.plugin.web.views.SimpleWebPage
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.sdk.QbSdk
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class TaxWebActivity : EaseActivity(), EWebviewHand.TaxWebLister {
	/**
	 * Used by gotoRecyclingAuth and checked again in doActivityResultEvent, so the two must keep
	 * the same value.
	 */
	private val REQUEST_CODE = 10001
	var mWP: SimpleWebPage? = null
	var mWebUrl: String = ""
	var projectId: String = ""
	override fun getLayoutId(): Int?
		= R.layout.activity_web_sy

	override fun doCreateEvent(savedInstanceState: Bundle?) {
		super.doCreateEvent(savedInstanceState)
		// Missing extras fall back to empty strings, so both fields stay non-null for loadUrl and
		// the getAuth parameter.
		mWebUrl = intent.getStringExtra("url") ?: ""
		projectId = intent.getStringExtra("projectId") ?: ""
		findViewById<ImageView>(R.id.back_id).setOnClickListener {
			onBackPressed()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}

		mWP = SimpleWebPage(context)
		findViewById<LinearLayout>(R.id.root).addView(mWP)
		// The listener is set before loadUrl so callbacks from the first page reach this activity.
		// The !! throws if SimpleWebPage has no handler.
		mWP!!.geteWebviewHand()!!.setTaxWebLister(this)
		val webView = mWP!!.webView
		webView.loadUrl(mWebUrl)
		JSHookAop.loadUrl(webView, mWebUrl);

		findViewById<AppCompatTextView>(R.id.tv_line2).setOnClickListener {
			x5Init()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
	}


	override fun doStartEvent() {
		super.doStartEvent()
		ELog.d("QbSdk:是否是X5内核" + QbSdk.isX5Core())
	}

	/**
	 * If QbSdk reports the X5 environment as ready, it goes straight to gotoX5. Otherwise it
	 * starts initialization and leaves the progress dialog open until onViewInitFinished runs.
	 */
	fun x5Init() {
		// Lets the X5 core download over a mobile connection as well as Wi-Fi.
		QbSdk.setDownloadWithoutWifi(true)
		showProgressDialog()
		val preInitCallback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
			override fun onCoreInitFinished() {
				ELog.d("QbSdk:onCoreInitFinished is")
			}

			override fun onViewInitFinished(isX5: Boolean) {
				// Waits 2000 ms, then closes the dialog and calls gotoX5 whether isX5 is true or
				// false.
				postDelayed({
					//x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
					ELog.d("QbSdk:onViewInitFinished is $isX5")
					closeProgressDialog()
					gotoX5()
				}, 2000)
			}
		}
		//PreInitCallback监视类初始化前后的状态
		if (QbSdk.getIsInitX5Environment()) {
			closeProgressDialog()
			gotoX5()
		} else {
			QbSdk.initX5Environment(this, preInitCallback)
		}
	}


	/**
	 * Switches screens only when the response succeeded with non-empty data. A failure, a null
	 * body or empty data leaves this page open with no message.
	 */
	fun gotoX5() {
		Kalle.get(UrlConfig.getAuth).param("project_id", projectId).perform(
			object : SimpleCallback<BaseModel>() {
				override fun onResponse(response: SimpleResponse<BaseModel, String>) {
					if (response.isSucceed() && response.succeed() != null) {
						if (!response.succeed().data.isNullOrEmpty()) {
							startActivity(
								Intent(context, TaxWebX5Activity::class.java)
									.putExtra("url", response.succeed().data)
									.putExtra("projectId", projectId.toString())
							)
							// Finishing here means pressing back in the X5 page does not return to
							// this screen.
							finish()
						}
					}
				}

			}
		)
	}

	override fun gotoRecyclingAuth() {
		post {
			// Starts with REQUEST_CODE so that a RESULT_OK from the confirmation screen finishes
			// this page in doActivityResultEvent.
			startActivityForResult(Intent(context, AccreditConfirmationActivity::class.java), REQUEST_CODE)
		}
	}

	override fun goTabBarController() {
		post {
			startActivity(Intent(context, MainActivity::class.java))
		}
	}

	override fun onBackPressed() {
		// Uses !! because mWP is set in doCreateEvent. A back press before that would throw.
		if (mWP!!.webView.canGoBack()) {
			mWP!!.webView.goBack()
		} else {
			super.onBackPressed()
		}
	}


	override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
		super.doActivityResultEvent(requestCode, resultCode, data)
		// Other request codes, and results other than RESULT_OK, leave the page open.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			finish()
		}

	}
}
