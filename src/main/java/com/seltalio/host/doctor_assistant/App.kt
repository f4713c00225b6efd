package com.seltalio.host.doctor_assistant

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.GsonBuilder
import com.evribex.app.config.AppConfig
import com.evribex.app.version.bean.UpgradeVersionInfo
import com.seltalio.host.doctor_assistant.config.HostUrlBean
import com.seltalio.host.doctor_assistant.dialog.TixianDialog
import com.seltalio.host.doctor_assistant.dialog.VersionUpgradeDialog
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.InitiaEvent
import com.seltalio.host.doctor_assistant.event.LoginEvent
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.KeyPointCallback
import com.seltalio.host.doctor_assistant.listener.UserCheck
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.listener.UserLastLoginDeviceCallback
import com.seltalio.host.doctor_assistant.login.LoginActivity
import com.seltalio.host.doctor_assistant.mine.task.TaskDetailsActivity
import com.seltalio.host.doctor_assistant.model.CommonIntModel
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.tax.OfflineServiceChargeTaxDialogListEntity
import com.seltalio.host.doctor_assistant.model.tax.ProjectServiceChargeTaxDialogListEntity
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.model.xmm.IsShowXmmWindEntity
import com.seltalio.host.doctor_assistant.model.xmm.UserExtendBankPhoneEntity
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.flutter.FlutterBoostManager
import com.seltalio.plugin.wallet.dialog.RxDialogAuthTx
import com.seltalio.plugin.wallet.entity.CashStatusEntity
import com.seltalio.plugin.wallet.entity.WalletEntity
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.yanzhenjie.kalle.Converter
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.KalleConfig
import com.yanzhenjie.kalle.Response
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.lang.reflect.Type

/**
 * The application: sets up the HTTP client (token header, the converter of the {status, message,
 * data} envelope), toasts, analytics and FlutterBoost, and holds the session-wide calls the screens
 * share (user detail, wallet, checks before an action, navigation from pushes and messages).
 */
class App : Application(), KeyPointCallback {

    companion object {
        /**
         * Set in onCreate; calling get() before that throws, because a lateinit is read before it
         * is set.
         */
        private lateinit var instance: App

        @JvmStatic
        fun get(): App = instance
    }

    /** Callbacks that hand back the data of one request. */
    interface AppCallback {
        /**
         * A fun interface, so Java and Kotlin callers can pass a lambda.
         */
        fun interface AppCallback_Common<T> {
            fun onResposeData(data: T)
        }
    }

    /** The ui part of the remote config (WelActivity sets it). */
    var uiConfig: HostUrlBean.UI? = null

    /** Values kept between a request and the dialog it opens (the project "id" of a settle-in). */
    var blockMap: Map<String, Any?> = HashMap()

    /**
     * Session caches. clearSession empties them all on login and logout, so nothing of one account
     * answers for the next.
     */
    private var userData: userDetail.Data? = null
    private var walletData: WalletEntity.Data? = null
    private val messageCounts = HashMap<String, Int>()
    private var phoneChecked = false
    private var kfName = ""
    private var kfUserId = ""

    /** The resumed activity, for navigation started outside a screen (pushes, message links). */
    private var topActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        // Set before the rest of the setup runs. Until this line App.get() throws.
        instance = this
        FinalKit.putString(AppConfig.APPVERSION, FinalKit.getVersion())
        initKalle()
        EToast.init(this)
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions(AppConfig.SA_SERVER_URL))
        FlutterBoostManager.instance.initFlutterBoost(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                // Paused or stopped screens stay here until they are destroyed, so this may be a
                // screen no longer in front.
                topActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // The next screen is resumed before the last one is destroyed, so only the current
                // one may clear the field. Without the check, going from A to B would leave null
                // once A is destroyed.
                if (topActivity === activity) topActivity = null
            }
        })
    }

    /**
     * Every request carries the stored token in the "token" header; called again whenever the
     * session changes.
     */
    private fun initKalle() {
        // The header value is read once, when the config is built. A new or cleared token reaches
        // requests only after initKalle runs again.
        Kalle.setConfig(
            KalleConfig.newBuilder()
                .addHeader("token", FinalKit.fetchString(AppConfig.TOKEN))
                .converter(EnvelopeConverter())
                .build()
        )
    }

    /**
     * Success is status "1", or a body without status (the remote config); the body is read into
     * the callback's type with Gson (String/Any callbacks get it as text; whole numbers in Any
     * fields as Int or Long, as fastjson reads them). A failure gives the
     * message as failed() and is also handed to HostAppApi.abNormal on the main thread, which
     * shows the dialog or screen of that status (-999 ends the session).
     */
    private inner class EnvelopeConverter : Converter {
        /**
         * Without this strategy, Gson reads every number in an Any field as a Double. With it, "3"
         * becomes Int 3, "3000000000" becomes Long, and "1.5" or "1e3" become Double.
         */
        private val gson = GsonBuilder().setObjectToNumberStrategy { r ->
            r.nextString().let { it.toIntOrNull() ?: it.toLongOrNull() ?: it.toDouble() }
        }.create()

        @Suppress("UNCHECKED_CAST")
        override fun <S, F> convert(succeed: Type, failed: Type, response: Response, fromCache: Boolean): SimpleResponse<S, F> {
            // Read once. The envelope parse and the typed parse below both work on this text.
            val body = response.body().string()
            val envelope = try {
                // A body that is not JSON, or is a JSON array, leaves the envelope null.
                JSON.parse(body) as? JSONObject
            } catch (e: Exception) {
                null
            }
            // getString turns a numeric status into text, so 1 and "1" both match below.
            val status = envelope?.getString("status")
            val builder = SimpleResponse.newBuilder<S, F>()
            if (response.code() in 200..299 && (status == null || status == "1")) {
                val value: Any? =
                    if (succeed == String::class.java || succeed == Any::class.java) body
                    else gson.fromJson<Any>(body, succeed)
                // Unchecked: the callback's success type must be what Gson builds from this body.
                return builder.succeed(value as S).build()
            }
            // Reached only when there is no envelope or status, for example a 502 page. That gives
            // "服务器异常(502)" and skips abNormal.
            if (envelope == null || status == null) {
                return builder.failed("服务器异常(${response.code()})" as F).build()
            }
            val message = envelope.getString("message")
            val data = envelope.get("data")
            // abNormal opens dialogs or screens, so it is posted to the main looper whatever
            // thread converts the response.
            Handler(Looper.getMainLooper()).post {
                HostAppApi.bulider().abNormal(this@App, status, message, data)
            }
            // A missing message becomes "", never null.
            return builder.failed((message ?: "") as F).build()
        }
    }

    /** True for the account the app stores review with: it gets no banner links. */
    fun getAudit(): Boolean = FinalKit.fetchString(AppConfig.PHONE) == AppConfig.AUDIT_PHONE

    /**
     * Asks the server for a newer version and shows it; in any case then lets MainActivity go on
     * with its start checks (InitiaEvent appVer).
     */
    fun getAppVersion() {
        Kalle.get(UrlConfig.checkVersionUpdate)
            .param("version", FinalKit.getVersion())
            .param("client", 1)
            .perform(object : SimpleCallback<UpgradeVersionInfo>() {
                override fun onResponse(response: SimpleResponse<UpgradeVersionInfo, String>) {
                    val info = if (response.isSucceed) response.succeed()?.data else null
                    // Shown only when the server marks it open (isOpen 1) and it is strictly
                    // newer. A missing version reads as "" and is never newer.
                    if (info != null && info.isOpen == 1 && isNewer(info.version ?: "", FinalKit.getVersion())) {
                        val intent = Intent(this@App, VersionUpgradeDialog::class.java)
                        // Needed because the dialog is started from the application context, not
                        // from a screen.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("title", "发现新版本 ${info.version}")
                        intent.putExtra("content", info.updateMessage)
                        intent.putExtra("bottonTxt", "我知道了")
                        startActivity(intent)
                    }
                }

                override fun onEnd() {
                    val event = InitiaEvent()
                    event.isAppVer = true
                    EventBusUtil.getEventBusUtil().post(event)
                }
            })
    }

    /** Compares dotted version numbers ("1.10.2" > "1.9"). */
    private fun isNewer(version: String, current: String): Boolean {
        // Parts that are not numbers count as 0, and missing parts count as 0. So "1.2b" is read
        // as 1.0, and "1.0" is not newer than "1".
        val a = version.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            // The first differing part decides: "1.10.2" against "1.9" compares 10 with 9 and
            // gives true.
            if (x != y) return x > y
        }
        return false
    }

    /**
     * The check before most actions of a signed-in user: without a session the login screen opens;
     * otherwise the server decides (a refusal is shown by abNormal) and onLegitimate follows a pass.
     */
    fun checkFilter(callback: UserCheckFilterInterface) {
        // Without a token the callback is never called; the login screen opens instead.
        if (FinalKit.fetchString(AppConfig.TOKEN).isEmpty()) {
            logoutAuth()
            return
        }
        Kalle.get(UrlConfig.checkFilter)
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                    // A refusal does not call the callback. abNormal has already been handed the
                    // status.
                    if (response.isSucceed) callback.onLegitimate()
                }
            })
    }

    /**
     * The signed-in user's detail; refresh=false may answer from the last one fetched.
     */
    fun getUserDetail(refresh: Boolean, callback: UserDetailInterface) {
        // A cached answer comes back at once, inside this call. A fetched one comes later, and on
        // failure never.
        val cached = userData
        if (!refresh && cached != null) {
            callback.getUserData(cached)
            return
        }
        Kalle.get(UrlConfig.userDetail)
            .perform(object : SimpleCallback<userDetail>() {
                override fun onResponse(response: SimpleResponse<userDetail, String>) {
                    if (response.isSucceed) {
                        val data = response.succeed().data
                        userData = data
                        callback.getUserData(data)
                    }
                }
            })
    }

    /**
     * The wallet of the user (balance, open state, pay password); null when the server refuses.
     * refresh=false may answer from the last one fetched.
     */
    fun getWalletData(refresh: Boolean, callback: (WalletEntity.Data?) -> Unit) {
        val cached = walletData
        if (!refresh && cached != null) {
            callback(cached)
            return
        }
        Kalle.get(com.seltalio.plugin.wallet.UrlConfig.getMyWallet())
            .perform(object : SimpleCallback<WalletEntity>() {
                override fun onResponse(response: SimpleResponse<WalletEntity, String>) {
                    // A failed request hands null to the callback but keeps the last cached
                    // wallet.
                    val data = if (response.isSucceed) response.succeed()?.data else null
                    if (data != null) walletData = data
                    callback(data)
                }
            })
    }

    /**
     * The auto-withdrawal notice of a screen (type: 2 wallet, 3 start): the server names the notice
     * to show, 2 the offer to switch it on (TixianDialog), 1, 3 or 5 a plain notice.
     */
    fun getAuthTx(type: Int, flag: Int, activity: Activity) {
        Kalle.get(UrlConfig.getAutoCashOutStatus)
            .param("type", type)
            .param("flag", flag)
            .perform(object : SimpleCallback<CashStatusEntity>() {
                override fun onResponse(response: SimpleResponse<CashStatusEntity, String>) {
                    // A finishing screen gets no dialog or screen, which keeps the window of a
                    // closing activity from being used.
                    if (!response.isSucceed || activity.isFinishing) return
                    // A missing data counts as 0. Values other than 1, 2, 3 and 5 show nothing.
                    when (val notice = response.succeed()?.data ?: 0) {
                        2 -> activity.startActivity(Intent(activity, TixianDialog::class.java))
                        1, 3, 5 -> {
                            val dialog = RxDialogAuthTx(activity)
                            dialog.setInter(object : RxDialogAuthTx.RxDialogAuthTxInter {
                                override fun onMainSet() {
                                    dialog.cancel()
                                }

                                override fun onOtherSet() {
                                }
                            })
                            dialog.setType(notice)
                            dialog.show()
                        }
                    }
                }
            })
    }

    /** Service fees and taxes of the user's company projects, when there are any. */
    fun getEnterPriseCostList(callback: AppCallback.AppCallback_Common<ProjectServiceChargeTaxDialogListEntity.Data>) {
        Kalle.get(UrlConfig.enterPriseCostList)
            .perform(object : SimpleCallback<ProjectServiceChargeTaxDialogListEntity>() {
                override fun onResponse(response: SimpleResponse<ProjectServiceChargeTaxDialogListEntity, String>) {
                    val data = if (response.isSucceed) response.succeed()?.data else null
                    // On failure, or with an empty list, the callback is not called at all.
                    if (data != null && !data.list.isNullOrEmpty()) callback.onResposeData(data)
                }
            })
    }

    /** Service fees and taxes of offline projects still to pay, when there are any. */
    fun getOfflineCostList(callback: AppCallback.AppCallback_Common<OfflineServiceChargeTaxDialogListEntity.Data>) {
        Kalle.get(UrlConfig.taxList)
            .perform(object : SimpleCallback<OfflineServiceChargeTaxDialogListEntity>() {
                override fun onResponse(response: SimpleResponse<OfflineServiceChargeTaxDialogListEntity, String>) {
                    val data = if (response.isSucceed) response.succeed()?.data else null
                    if (data != null && !data.list.isNullOrEmpty()) callback.onResposeData(data)
                }
            })
    }

    /**
     * Unread messages (of one msgType, or all), as the badge text ("" for none, "99+" above 99)
     * and as a number. refresh=false may answer from the last count.
     */
    @JvmOverloads
    fun queryPushMessageCount(refresh: Boolean, callback: UserLastLoginDeviceCallback, msgType: String = "") {
        // Cached per msgType. "" holds the count of all types, apart from each type's own count.
        val cached = messageCounts[msgType]
        if (!refresh && cached != null) {
            callback.queryPushMessageCount(badge(cached), cached)
            return
        }
        val request = Kalle.get(UrlConfig.queryPushMessageCount)
        // An empty msgType sends no parameter, so the server counts every type.
        if (msgType.isNotEmpty()) request.param("msgType", msgType)
        request.perform(object : SimpleCallback<CommonIntModel>() {
            override fun onResponse(response: SimpleResponse<CommonIntModel, String>) {
                if (response.isSucceed) {
                    // A missing count is cached and reported as 0.
                    val count = response.succeed()?.data ?: 0
                    messageCounts[msgType] = count
                    callback.queryPushMessageCount(badge(count), count)
                }
            }
        })
    }

    /**
     * Examples: 0 or a negative count gives "", 42 gives "42", 100 gives "99+".
     */
    private fun badge(count: Int) = when {
        count <= 0 -> ""
        count > 99 -> "99+"
        else -> count.toString()
    }

    /**
     * Whether the project-code window shows above a list; has = the list has rows.
     */
    fun IsShowXmmWind(listener: UserCheck.IsShowXmmWindListener, list: List<Any?>) {
        Kalle.get(UrlConfig.getIsShowWind)
            .perform(object : SimpleCallback<IsShowXmmWindEntity>() {
                override fun onResponse(response: SimpleResponse<IsShowXmmWindEntity, String>) {
                    if (response.isSucceed) {
                        // Only isShow == 1 shows the window. A missing data reads as not shown.
                        listener.onXmmShow(response.succeed()?.data?.isShow == 1, list.isNotEmpty())
                    }
                }
            })
    }

    /**
     * Whether the bank phone must confirm an SMS code first (flag): then onCheckingFailure gets
     * that phone for PhoneCodeCheckDialog. refresh=false skips the check once it passed.
     */
    fun checkPhoneCode(listener: UserCheck.PhoneCodeUserCheckListener, refresh: Boolean) {
        // Only a pass is remembered. While the code is required, every call asks the server again.
        if (!refresh && phoneChecked) {
            listener.onCheckSuccessful()
            return
        }
        Kalle.get(UrlConfig.userExtendBankPhone)
            .perform(object : SimpleCallback<UserExtendBankPhoneEntity>() {
                override fun onResponse(response: SimpleResponse<UserExtendBankPhoneEntity, String>) {
                    if (!response.isSucceed) return
                    val data = response.succeed()?.data
                    if (data?.flag == true) {
                        listener.onCheckingFailure(data.phone ?: "")
                    } else {
                        phoneChecked = true
                        listener.onCheckSuccessful()
                    }
                }
            })
    }

    /** Who the customer-service chat shows as the visitor. */
    fun initKf(name: String, userId: String) {
        kfName = name
        kfUserId = userId
    }

    /**
     * Customer service: the chat page of the remote config (ui.ksx), or else a call to its
     * service number (ui.tel).
     */
    fun gotoKefu(context: Context?) {
        // Falls back to the resumed screen, then to the application. The dial intent below needs
        // NEW_TASK only in the last case.
        val ctx = context ?: topActivity ?: this
        val ksx = uiConfig?.ksx
        val url = ksx?.content
        // A missing show flag counts as shown. A blank link falls through to the phone number.
        if (ksx?.show != false && !url.isNullOrBlank()) {
            // Appends to an existing query: "chat?a=1" becomes "chat?a=1&visitorName=…".
            val separator = if (url.contains("?")) "&" else "?"
            PluginApi.builder().gotoKsxPage(
                ctx, ksx?.title ?: "在线客服",
                "$url${separator}visitorName=${Uri.encode(kfName)}&visitorId=${Uri.encode(kfUserId)}"
            )
            return
        }
        val tel = uiConfig?.tel?.content
        if (tel.isNullOrBlank()) {
            EToast.showToast("客服暂不可用")
            return
        }
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
        if (ctx !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ctx.startActivity(intent)
    }

    /** After a login: requests carry the new token and nothing of the last account is reused. */
    fun loginAuth() {
        // initKalle reads the stored token, so the new token must be stored before loginAuth is
        // called.
        clearSession()
        initKalle()
    }

    /**
     * Ends the session: forgets the stored account and opens the login screen.
     */
    fun logoutAuth() {
        // Cleared before initKalle, so later requests carry an empty token header.
        FinalKit.putString(AppConfig.TOKEN, "")
        FinalKit.putString(AppConfig.USER_ID, "")
        FinalKit.putString(AppConfig.PHONE, "")
        FinalKit.putString(AppConfig.USER_NAME, "")
        FinalKit.putBoolean(AppConfig.USER_IS_TOOL, false)
        clearSession()
        initKalle()
        EventBusUtil.getEventBusUtil().post(LoginEvent(false, null))
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Clears only the in-memory state. The stored account, uiConfig and blockMap stay as they are.
     */
    private fun clearSession() {
        userData = null
        walletData = null
        messageCounts.clear()
        phoneChecked = false
        kfName = ""
        kfUserId = ""
    }

    /**
     * Started from a screen, the page joins that screen's task. From the application context,
     * NEW_TASK is required.
     */
    private fun startFromApp(intent: Intent) {
        val activity = topActivity
        if (activity != null) activity.startActivity(intent)
        else startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** My tasks. */
    override fun gotoTask() {
        startFromApp(Intent(this, TaskDetailsActivity::class.java))
    }

    /** The tasks of one project. */
    override fun gotoTaskList(id: Int?, type: Int?, name: String?) {
        startFromApp(
            Intent(this, TaskDetailsActivity::class.java)
                .putExtra("project_id", id ?: -1)
                .putExtra("project_type", type ?: -1)
                .putExtra("project_name", name ?: "")
        )
    }

    /** A web page of a message or push (over the current screen, or in a new task when none is open). */
    override fun gotoUrl(title: String?, linkUrl: String?) {
        startFromApp(Intent(this, com.seltalio.plugin.web.MainActivity::class.java).putExtra("mTitle", title).putExtra("mWebUrl", linkUrl))
    }

    /** The customer-service chat. */
    override fun gotoIM(activity: Activity?) {
        gotoKefu(activity)
    }

    /** My wallet. */
    override fun gotoWallet() {
        startFromApp(Intent(this, com.seltalio.plugin.wallet.WalletActivity::class.java))
    }

    /** Opening the bank account of the wallet (the details collected first). */
    override fun zbKh() {
        startFromApp(Intent(this, com.seltalio.plugin.wallet.MainActivity::class.java))
    }

    /** Identity check: choosing the kind of user to certify as. */
    override fun userRz() {
        HostAppApi.bulider().StatusSelect(topActivity ?: this)
    }
}
