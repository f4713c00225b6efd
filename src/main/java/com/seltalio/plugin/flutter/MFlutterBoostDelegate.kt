/*
 * Routes FlutterBoost navigation requests to native screens and Flutter containers.
 * pushNativeRoute maps each known page name to an activity, copies route arguments into intent
 * extras and starts it for a result with the route's request code; unknown names open the FN_error
 * Flutter page instead. pushFlutterRoute starts SFlutterActivity on the cached engine, and
 * popRoute returns false for every pop. requestGalleryPermission runs a request through
 * XXPermissions and turns its outcome into PermissionCallback calls; the ID-card route starts its
 * screen only after a full grant.
 */
package com.seltalio.plugin.flutter

import android.content.Intent
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.listener.PermissionCallback
import com.seltalio.host.doctor_assistant.mine.MyInfoActivity
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor
import com.seltalio.host.doctor_assistant.wxapi.WXShareEmptyActivity
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity
import com.seltalio.plugin.flutter.page.digital.CustomerWebActivity
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.ocr.IDCardActivity
import com.seltalio.plugin.ocr.PicturesActivity
import com.seltalio.plugin.ocr.PicturesDuplicateActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

class MFlutterBoostDelegate : FlutterBoostDelegate {
    override fun pushNativeRoute(options: FlutterBoostRouteOptions?) {
        if (options == null) {
            return
        }
        // A null page name becomes the empty string, which matches no branch and so falls through
        // to the FN_error page.
        when (options.pageName() ?: "") {
            "FN_EQBWebViewActivity" -> {

                // 找到当前项目中要跳转的页面
                val intent = Intent(FlutterBoost.instance().currentActivity(), EQBWebViewActivity::class.java)
                // Missing keys read as the empty string and other values are stringified, so a
                // null url gives "" and the number 5 gives "5"; the extra is stored under weburl,
                // not url.
                val url = (options.arguments()["url"] ?: "").toString()
                intent.putExtra("weburl", url)

                // Each branch that starts an activity launches from the activity FlutterBoost
                // currently tracks and passes the route's request code, so the result comes back
                // under that code.
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            }
            "FN_WXShareEmptyActivity" -> {

                // All four share fields default to the empty string when absent.
                val visitId = (options.arguments()["visitId"] ?: "").toString()
                val title = (options.arguments()["title"] ?: "").toString()
                val webpageUrl = (options.arguments()["webpageUrl"] ?: "").toString()
                val projectId = (options.arguments()["projectId"] ?: "").toString()

                // visitId and projectId appear in both path and query, and the whole string is
                // sent as the data extra.
                val shareInfo =
                    "{\"description\": \"test2\", \"img\": \"http://cdn.example/APK/assistant/assets/img/num_share.jpg\", \"path\": \"/pages/packageB/digitalPromotion/shareDetail/main?fromcode=app&id=${visitId}&projectId=${projectId}\", \"query\": \"?fromcode=app&id=${visitId}&projectId=${projectId}\", \"show\": true, \"title\": \"${title}\", \"type\": 2, \"userName\": \"<MINI_PROGRAM_USER_NAME>\", \"webpageUrl\": \"${webpageUrl}\",\"notWxCircle\":false}"
                val intent = Intent(FlutterBoost.instance().currentActivity(), WXShareEmptyActivity::class.java)
                    .putExtra("data", shareInfo)
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            }
            "FN_CustomerWebActivity" -> {

                // 找到当前项目中要跳转的页面
                val webUrl = (options.arguments()["webUrl"] ?: "").toString()
                // Only a Boolean true counts; a missing key or the string "true" yields false.
                val type = options.arguments()["type"] == true
                val intent = Intent(FlutterBoost.instance().currentActivity(), CustomerWebActivity::class.java)
                    .putExtra("url", webUrl)
                    .putExtra("type", type)

                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            }
            "FN_Main" -> {

                // No route arguments are passed to MainActivity.
                val intent = Intent(FlutterBoost.instance().currentActivity(), MainActivity::class.java)
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            }
            "FN_WebPageActivity" -> {
                val webUrl = (options.arguments()["webUrl"] ?: "").toString()
                val webTitle = (options.arguments()["webTitle"] ?: "").toString()

                // This is the web plugin's MainActivity, distinct from the host MainActivity
                // imported above; the arguments go in as mWebUrl and mTitle.
                val intent =
                    Intent(FlutterBoost.instance().currentActivity(), com.seltalio.plugin.web.MainActivity::class.java)
                        .putExtra("mWebUrl", webUrl)
                        .putExtra("mTitle", webTitle)

                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            }
            "FN_MyInfoActivity" -> {
                val intent = Intent(FlutterBoost.instance().currentActivity(), MyInfoActivity::class.java)
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());

            }
            "FN_OCR_IDCardActivity" -> {
                // camera picks the single permission requested: CAMERA when true,
                // READ_EXTERNAL_STORAGE otherwise.
                val camera = options.arguments()["camera"] == true
                val front = options.arguments()["front"] == true
                requestGalleryPermission(
                    if (camera) "android.permission.CAMERA" else "android.permission.READ_EXTERNAL_STORAGE",
                    object :
                        PermissionCallback {
                        // Only onGranted is overridden, so a partial grant or a denial uses
                        // PermissionCallback's own handling and IDCardActivity is not started.
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            super.onGranted(permissions, allGranted)
                            // The current activity is read again here, after the request
                            // completes, rather than captured before it.
                            val intent = Intent(FlutterBoost.instance().currentActivity(), IDCardActivity::class.java)
                                .putExtra("camera", camera)
                                .putExtra("front", front)
                            FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
                        }
                    }
                )
            }
            "FN_OCR_PicturesActivity" -> {
                val camera = options.arguments()["camera"] == true

                val intent = Intent(FlutterBoost.instance().currentActivity(), PicturesActivity::class.java)
                    .putExtra("camera", camera)
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            }
            "FN_OCR_PicturesDuplicateActivity" -> {
                // watermark follows the same Boolean-true rule as camera, while projectId and
                // sceneImgs pass through as strings.
                val intent = Intent(FlutterBoost.instance().currentActivity(), PicturesDuplicateActivity::class.java)
                    .putExtra("camera", options.arguments()["camera"] == true)
                    .putExtra("watermark", options.arguments()["watermark"] == true)
                    .putExtra("projectId", (options.arguments()["projectId"] ?: "").toString())
                    .putExtra("sceneImgs", (options.arguments()["sceneImgs"] ?: "").toString())
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            }
            "FN_open_diaoyan" -> {
                // Unlike the other branches these are casts, so projectId and projectType must be
                // present as strings, and projectType must hold an integer for Integer.parseInt.
                val projectId = options.arguments()["projectId"] as String
                val projectType = options.arguments()["projectType"] as String
                // A missing or null id opens the plain webview; otherwise id, which must then be a
                // String, goes to openWebviewType5 as its fourth argument. Neither call uses the
                // request code.
                if (options.arguments()["id"] == null) {
                    PluginApi.builder().openWebview(
                        FlutterBoost.instance().currentActivity(), projectId, Integer.parseInt(projectType)
                    )
                } else {
                    val id = options.arguments()["id"] as String

                    PluginApi.builder()
                        .openWebviewType5(FlutterBoost.instance().currentActivity(), projectId, Integer.parseInt(projectType), id)
                }

            }
            else -> {
                // The title is pageName as text ("null" if absent), the message is a label
                // followed by the argument map's toString, and errorCode is fixed at 404.
                FlutterUI.instance.open(
                    "FN_error", hashMapOf(
                        "title" to options.pageName().toString(), "message" to "pageName：" + options.arguments(), "errorCode" to 404
                    )
                )
            }
        }
    }

    override fun pushFlutterRoute(options: FlutterBoostRouteOptions?) {
        // Uses the cached engine with a transparent background, and
        // destroyEngineWithActivity(false) keeps the engine alive when this activity finishes.
        // options must be non-null; the page name becomes the url and the arguments become url
        // params.
        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(SFlutterActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent) //让flutter页面透明
            .destroyEngineWithActivity(false).uniqueId(options!!.uniqueId()).url(options.pageName())
            .urlParams(options.arguments()).build(FlutterBoost.instance().currentActivity())
        // Started without a request code, unlike the native routes.
        FlutterBoost.instance().currentActivity().startActivity(intent)
    }

    override fun popRoute(options: FlutterBoostRouteOptions?): Boolean {

        // Every pop request gets false, and options is never read.
        return false
    }


    /**
     * Takes one permission name and requests it with PermissionXInterceptor attached.
     */
    fun requestGalleryPermission(permissions: String, callback: PermissionCallback) {
        //动态申请所需权限
        XXPermissions.with(FlutterBoost.instance().currentActivity())
            .permission(permissions)
            .interceptor(PermissionXInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // When only some permissions are granted, only onGrantedPart fires and
                    // onGranted is skipped.
                    if (!allGranted) {
                        ELog.d("获取部分权限成功，但部分权限未正常授予")
                        callback.onGrantedPart(permissions, allGranted)
                        return
                    }
                    ELog.d("授权成功")
                    callback.onGranted(permissions, allGranted)
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // A permanent refusal hands the current activity to onDeniedAndDontAskAgain; a
                    // refusal that can still be asked again goes to onDenied with the list.
                    if (doNotAskAgain) {
                        ELog.d("被永久拒绝授权，请手动授予录音和日历权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        callback.onDeniedAndDontAskAgain(permissions, FlutterBoost.instance().currentActivity())
                    } else {
                        ELog.d("获取录音和日历权限失败")
                        callback.onDenied(permissions, doNotAskAgain)
                    }
                }
            })
    }
}
