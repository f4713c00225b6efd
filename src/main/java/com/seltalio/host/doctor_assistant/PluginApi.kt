/*
 * Routes requests from the host app to plugin screens, either Flutter pages opened through
 * FlutterUI.instance.open with a HashMap of arguments, or Android activities started by Intents
 * with string extras. Callers get a stateless Api from PluginApi.builder() and call one of its
 * entry points. The first two openSingin overloads fetch the user detail through a callback and
 * pick a page from the user's type. The private openTools dispatches on a numeric project type,
 * and the openWebview and openWeb overloads all funnel into the nine-argument openWeb, which fills
 * every extra with a default.
 */
package com.seltalio.host.doctor_assistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.flutter.FlutterUI
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity
import com.seltalio.plugin.wallet.MessageActivity
import com.seltalio.plugin.wallet.MessageEnum
import com.seltalio.plugin.wallet.WalletActivity
import com.seltalio.plugin.wallet.paper.PaperListActivity
import com.seltalio.plugin.wallet.password.ComponentAuthenticationActivity
import com.seltalio.plugin.web.other.KSXWebXActivity
import com.evribex.app.config.AppConfig

/**
 * Holds no state; its only member is the builder in the companion object.
 */
class PluginApi {
    companion object {
        /**
         * Each call returns a new Api, and since Api has no fields, any instance behaves the same
         * as another.
         */
        fun builder(): Api = Api()
    }

    class Api {
        /**
         * 进行注册入组
         * @param context 上下文
         * @param isAuth 是否签约或转岗
         */
        fun openSingin(context: Context,isAuth: Boolean) {
            val map = HashMap<String, Any>()

            // The Flutter page opens only inside getUserData, so if the callback is never
            // delivered nothing opens.
            App.get().getUserDetail(false,object :UserDetailInterface{
                override fun getUserData(user: userDetail.Data) {
                    map["isAuth"] = isAuth
                    // A null userType is sent as 0 so the page always receives an Int, but the
                    // branch below tests the raw value, so null goes to the operator view.
                    map["userType"] = user.userType ?: 0
                    // Only userType 1 reaches the main contract page; every other value, null
                    // included, opens the operator view.
                    if (user.userType == 1) {
                        FlutterUI.instance.open("FN_ContractMainState", map)
                    } else {
                        FlutterUI.instance.open("FN_ContractOperatorView", map)
                    }
                }
            })

        }


        /**
         * 进行基础信息注册
         * @param context 上下文
         * @param id 医院id
         * @param perfect 是否完善证件信息
         */
        fun openSingin(context: Context,id:Int,perfect:Boolean) {
            val map = HashMap<String, Any>()

            // Same callback pattern as the first overload, but with true as the first argument to
            // getUserDetail.
            App.get().getUserDetail(true,object :UserDetailInterface{
                override fun getUserData(user: userDetail.Data) {
                    map["id"] = id
                    map["userType"] = user.userType ?: 0
                    //判断是否完善证件信息
                    if (perfect){
                        FlutterUI.instance.open("FN_ContractOperatorPerfectInfoView", map)
                    }else{
                        FlutterUI.instance.open("FN_ContractOperatorInfoView", map)
                    }
                }
            })

        }


        /**
         * 整理传参 打开注册互联网医院
         */
        fun openSingin(context: Context,type: UserTypeEnum, hospitalId: Int, hospitalName: String, userBackground: Int, departmentId: Int, departmentName: String, dutyId: Int, dutyName: String){
            val map = HashMap<String, Any>()
            // The enum's numeric type is both sent to Flutter and used for the same 1-versus-other
            // split as the first overload.
            map["userType"] = type.type
            map["hospitalId"] =hospitalId
            map["hospitalName"]= hospitalName
            map["userBackground"]= userBackground
            map["departmentId"]= departmentId
            map["departmentName"]= departmentName
            map["dutyId"]= dutyId
            map["dutyName"]= dutyName

            if (type.type == 1){
                FlutterUI.instance.open("FN_ContractMainState", map)
            }else{
                FlutterUI.instance.open("FN_ContractOperatorView", map)
            }
        }


        /**
         * 使用Web即可完成认证/入组流程
         */
      fun openSingin(context: Context, url: String) {
          val intent = Intent(context, EQBWebViewActivity::class.java)
          // The new-task flag lets this start from a Context that is not an Activity.
          intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
          intent.putExtra("weburl", url)
          context.startActivity(intent)
      }
  

        /**
         * 打开互联网医院/档案管理。项目ID
         */
        fun openTools(activity: Activity?,type:Int?,id:String?,name:String?) {
            // These three wrappers differ only in which of taskId, channelId and projectName they
            // pass; missing ones become null.
            openTools(activity,type,id,null,null,name)
        }

        /**
         * 打开互联网医院/档案管理。项目ID,任务ID
         */
        fun openToolsTask(activity: Activity,type:Int?,id:String,taskId:String?) {
            openTools(activity,type,id,taskId,null,null)
        }

        /**
         * 打开互联网医院/档案管理。项目ID,任务ID
         */
        fun openToolsChanne(activity: Activity,type:Int?,id:String,taskId:String?,channelId:String?) {
            openTools(activity,type,id,taskId,channelId,null)
        }

        /**
         *  0-老版本调查问卷，5-新版本调查问卷，6-信息收集表，7-个人档案，
         *  17-数字化标志物，18-病历，19-巡档，20-配置化	21-广告  都有
         *  projectId(必传)，projectType(必传)，taskId(条件必传)，projectName(不一定有)
         */
        private fun openTools(activity: Activity?,projectionType:Int?,projectId:String?,taskId:String?,channelId:String?,projectName:String?) {
            // A null type shows a toast and returns before the dispatch, so the when below never
            // sees null.
            if (projectionType == null){
                EToast.showToast("数据异常,未找到匹配插件，PluginApi未找到此插件")
                return
            }
            // Types 20, 5, 6, 21, 18, 19 and 17 are handled; any other value shows the same toast
            // as a null type.
            when (projectionType as Int) {
                20 -> {
                    // checkNotNull throws IllegalStateException on null, so types 20, 6 and 21
                    // require both an activity and a projectId.
                    checkNotNull(activity)
                    checkNotNull(projectId)
                    openConfig(activity, projectId,projectName)
                }
                5 -> {
                    val map = HashMap<String, Any>()
                    // toString on a null String yields the text "null", so a missing projectId or
                    // projectName reaches Flutter as that text rather than failing.
                    map["projectId"] = projectId.toString()
                    map["projectType"] = projectionType.toString()
                    map["projectName"] = projectName.toString()
                    FlutterUI.instance.open("FN_DY_DYListViewPage", map)
                }
                6 -> {
                    checkNotNull(activity)
                    checkNotNull(projectId)
                    // Type 6 opens the web page without a taskId, while type 21 below forwards it.
                    openWebview(activity, projectId,projectionType)
                }
                21 -> {
                    checkNotNull(activity)
                    checkNotNull(projectId)
                    openWebview(activity, projectId,projectionType,taskId)
                }
                18 -> {
                    // A null or empty taskId opens the list page; any non-empty one opens the
                    // detail page, so the length check in the else branch always holds when
                    // reached.
                    if (taskId.isNullOrEmpty()){
                        val map = HashMap<String, Any>()
                        map["projectId"] = projectId.toString()
                        map["projectType"] = projectionType.toString()
                        FlutterUI.instance.open("FN_BingliListView", map)
                    }else if(taskId.length > 0){
                        val map = HashMap<String, Any>()
                        map["projectId"] = projectId.toString()
                        map["projectType"] = projectionType.toString()
                        // The task id is passed as "id" together with finish set to true.
                        map["id"] = taskId.toString()
                        map["finish"] = true
                        FlutterUI.instance.open("FN_ShowBingliView", map)
                    }

                }
                19 -> {
                    // Same list-or-detail split as type 18, with different Flutter pages.
                    if (taskId.isNullOrEmpty()){
                        val map = HashMap<String, Any>()
                        map["projectId"] = projectId.toString()
                        map["projectType"] = projectionType.toString()
                        FlutterUI.instance.open("FN_XDListViewPage", map)
                    }else if(taskId.length > 0){
                        val map = HashMap<String, Any>()
                        map["projectId"] = projectId.toString()
                        map["projectType"] = projectionType.toString()
                        map["id"] = taskId.toString()
                        map["finish"] = true
                        FlutterUI.instance.open("FN_XDShowTaskPage", map)
                    }

                }
                17 -> {
                    // channelId wins over taskId: with channelId "c" and taskId "t", the zone list
                    // opens and "t" is ignored.
                    if (!channelId.isNullOrEmpty()){
                        val map = HashMap<String, Any>()
                        map["projectId"] = projectId.toString()
                        map["channelId"] = channelId.toString()
                        map["finish"] = true
                        FlutterUI.instance.open("FN_DIGZoneListView", map)
                    } else if(taskId.isNullOrEmpty()){
                        val map = HashMap<String, Any>()
                        map["projectId"] = projectId.toString()
                        map["projectType"] = projectionType.toString()
                        FlutterUI.instance.open("FN_DIGPlanListView", map)
                    }else if(taskId.length > 0){
                        val map = HashMap<String, Any>()
                        map["projectId"] = projectId.toString()
                        map["projectType"] = projectionType.toString()
                        map["planId"] = taskId.toString()
                        map["finish"] = true
                        FlutterUI.instance.open("FN_DIGEditPlanView", map)
                    }
                }
                else ->
                    EToast.showToast("数据异常,未找到匹配插件，PluginApi未找到此插件")
            }

        }


        /**
         *  跳转到配置
         */
        private fun openConfig(activity: Activity, projectId: String?, projectName:String?) {
            // The configurable plugin is always told type "20" as a string, matching the only case
            // that calls this.
            val intent = Intent(activity, com.seltalio.plugin.configurable.ui.MainActivity::class.java)
            intent.putExtra("projectionType", "20")
            intent.putExtra("projectId", projectId.toString())
            intent.putExtra("projectName", projectName.toString())
            activity.startActivity(intent)
        }

        /**
         * 打开Web。项目ID
         */
        fun openWebview(activity: Activity, projectId: String,projectionType: Int) {
            // The Int type is converted to a String because the web activity reads every extra as
            // a string.
            openWeb(activity,projectionType.toString(), projectId, null, null,null,null)
        }

        fun openWebview(activity: Activity, projectId: String,projectionType: Int,taskId:String?) {
            openWeb(activity,projectionType.toString(), projectId, taskId, null,null,null)
        }


        fun openWebviewType5(activity: Activity, projectId: String,projectionType: Int,answerId:String?) {
            // The URL is the stored web host plus a path whose t parameter is the current time in
            // milliseconds, so each call yields a different URL. projectType is fixed at 5, userId
            // comes from storage, and a null answerId is written into the template as the text
            // "null".
            openWeb(activity,"我的任务",FinalKit.fetchString(AppConfig.WEB_HOST) + "/html/index.html?t="+System.currentTimeMillis().toString() + "#/survey?projectId=" + projectId + "&projectType=5&userId=" + FinalKit.fetchString(
                AppConfig.USER_ID) + "&fromcode=android&answerId=${answerId}")
        }

        /**
         * 进入webview页面
         * @param activity 当前页面的activity
         * @param title    标题，可空
         * @param url      链接，可空
         * @param type     项目类型
         * @param id       项目id
         * @param taskId       任务id
         * @param answerId       填写任务id
         * @param isPreview  是否填写
         * @param auditStatus  是否完成
         */
        fun openWeb(activity: Activity,title:String,url:String) {
            // Passes the caller's title and url and leaves every project field null, so they
            // become defaults in the nine-argument version.
            openWeb(activity,title,url,null, null,null,null,null,null)
        }

        fun openWeb(activity: Activity,type: String, id: String?, taskId: String?,answerId: String?,isPreview:String?,auditStatus:String?) {
            // The opposite of the three-argument form: title and url stay null, and the page is
            // described by type and ids.
            openWeb(activity,null,null,type, id, taskId, answerId,isPreview,auditStatus)
        }

        fun openWeb(activity: Activity,title:String?,url:String?,type: String?, id: String?, taskId: String?,answerId: String?,isPreview:String?,auditStatus:String?) {
            // Null arguments become empty strings, except isPreview and auditStatus, which default
            // to "0", so the web activity never receives a null extra from here.
            val intent = Intent(activity, com.seltalio.plugin.web.MainActivity::class.java)
            intent.putExtra("projectId", id ?: "")
            intent.putExtra("projectionType", type ?: "")
            intent.putExtra("mWebUrl", url ?: "")
            intent.putExtra("mTitle", title ?: "")
            intent.putExtra("taskId", taskId ?: "")
            intent.putExtra("answerId", answerId ?: "")
            intent.putExtra("isPreview", isPreview ?: "0")
            intent.putExtra("auditStatus", auditStatus ?: "0")
            activity.startActivity(intent)
        }

        fun wallet(activity: Activity) {
            // Opens the wallet directly, without the user-detail check done by openWallet.
            activity.startActivity(Intent(activity, WalletActivity::class.java))
        }

        fun openWallet(context: Context) {

            App.get().getUserDetail(true,object :UserDetailInterface{
                override fun getUserData(user: userDetail.Data) {

                    // A missing openStatus is treated as "4", so users with no status take the
                    // same path as status "4".
                    val openStatus = user.openStatus ?: "4"
                    if (openStatus == "4") {
                        val intent = Intent(context, MessageActivity::class.java)
                        // The new-task flag is needed because only a Context is available here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("type", MessageEnum.OPEN_ING.name)
                        context.startActivity(intent)
                    } else {
                        // Any status other than "4" shows an error toast and opens nothing.
                        EToast.showToast("error:PluginApi-openWallet")
                    }

                }
            })



        }

        fun authenticate(activity: Activity, code: Int, phone: String){
            val intent = Intent(activity, ComponentAuthenticationActivity::class.java)
            intent.putExtra("phone",phone)
            // The caller's request code is handed back with the result in that activity's
            // onActivityResult.
            activity.startActivityForResult(intent,code)
        }

        fun gotoPaper(activity: Activity) {
            // Starts the paper list with no extras.
            activity.startActivity(Intent(activity, PaperListActivity::class.java))
        }
        /**
         * 进入其他Web页面
         * @param context 上下文
         * @param title    标题，可空
         * @param url      链接，可空
         *
         */
        fun gotoKsxPage(context: Context,title: String?,url: String?){
            val intent = Intent(context, KSXWebXActivity::class.java)
            // Both extras are put even when null, and unlike the other web opener no new-task flag
            // is added to the Intent.
            intent.putExtra("title",title)
            intent.putExtra("weburl",url)
            context.startActivity(intent)
        }
    }
}
