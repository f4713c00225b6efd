/*
 * Maps server status codes to user-facing reactions: abNormal turns a status string and an
 * optional data payload into a toast, a dialog activity, a web signing page, the wallet, or a
 * logout. The other public methods cover logout, identity check, sharing, signing, web pages and
 * analytics. Every screen started from a helper gets an explicit Intent with
 * FLAG_ACTIVITY_NEW_TASK and string extras for its title, body, button labels or project id. Most
 * helpers show the message as a toast when the start throws, while several ignore the failure
 * silently. Api holds no state, reads the web host and user id from FinalKit, and hands web and
 * wallet screens to PluginApi.
 */
package com.seltalio.host.doctor_assistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.seltalio.host.doctor_assistant.common.RiskcontrolActivity
import com.seltalio.host.doctor_assistant.dialog.GtzrrFanActivityDialog
import com.seltalio.host.doctor_assistant.dialog.Hetong300XActivityDialog
import com.seltalio.host.doctor_assistant.dialog.OfflineTranActivityDialog
import com.seltalio.host.doctor_assistant.dialog.SimpleActivityDialog
import com.seltalio.host.doctor_assistant.dialog.SimpleActivityDialog_1
import com.seltalio.host.doctor_assistant.dialog.SimpleActivityToFDialog
import com.seltalio.host.doctor_assistant.dialog.VersionUpgradeDialog
import com.seltalio.host.doctor_assistant.dialog.XmmRiskControlDialog
import com.seltalio.host.doctor_assistant.dialog.ZizhiActivityDialog
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.kit.SensorsKit
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.mine.IndividualInfoListViewActivity
import com.seltalio.host.doctor_assistant.mine.StatusSelectActivity
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.host.doctor_assistant.splash.UnllActivity
import com.seltalio.host.doctor_assistant.wxapi.WXShareEmptyActivity
import com.seltalio.plugin.afinal.activity.action.HandlerAction
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.wallet.MessageActivity
import com.seltalio.plugin.wallet.MessageEnum
import com.seltalio.plugin.wallet.dialog.TongdaoDialog
import com.seltalio.plugin.wallet.entity.MessageEntity
import com.evribex.app.config.AppConfig

/**
 * Has no members of its own; callers get an Api instance through the companion factory.
 */
class HostAppApi{
    /**
     * Has no fields, so any instance behaves the same as any other.
     */
    class Api: HandlerAction {

        //退出登录
        fun outLogin(context: Context){
            // Hands the whole sign-out to the App singleton, the same call the "-999" status
            // makes.
            App.get().logoutAuth()
        }

        //身份鉴权
        fun IdentityCharm(context: Context){
            // No FLAG_ACTIVITY_NEW_TASK is set here, so the caller must pass an Activity context;
            // starting an activity from a non-Activity context without that flag fails on Android.
            context.startActivity(Intent(context, MainActivity::class.java))
            // The user check is requested right after MainActivity is launched, not before it.
            App.get().checkFilter(object:UserCheckFilterInterface{
                override fun onLegitimate() {

                }
            })
        }

        /**
         * The JSON is passed through unparsed under the "data" key, and NEW_TASK lets this start
         * from any context.
         */
        fun openShare(context: Context, json: String){
            val intent= Intent(context, WXShareEmptyActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("data", json)
            context.startActivity(intent)
        }

        //认证跳转中间页
        fun StatusSelect(context: Context) {
            var intent = Intent(context, StatusSelectActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        //去签约（或去续签）
        fun notSingin(retroactive: Boolean,projectId:String,fromStatus:String) {
            var loadwWebUrl = FinalKit.fetchString(AppConfig.WEB_HOST)
            // The millisecond timestamp goes into the t query parameter, so the page URL differs
            // on every call.
            var times = System.currentTimeMillis()
            var userId = FinalKit.fetchString(AppConfig.USER_ID)
            // 2 selects the retroactive (re-signing) contract type and 1 the first signing.
            var signingHtType = if (retroactive) 2 else 1
            // Uses the application context from App.get() rather than a caller context, so no
            // caller context is needed.
            PluginApi.builder().openSingin(
                App.get(),
                "$loadwWebUrl/html/index.html?t=${times}#/contract/list?userId=$userId&fromcode=android&toAll=1&projectId=${projectId}&signingHtType=${signingHtType}&fromStatus=${fromStatus}"
            )
        }

        //神策数据埋点
        fun reportSensor(label: String){
            // Records the label first and then triggers the analytics send. Any Exception from
            // either step is only logged, so reporting never throws to the caller.
            try {
                ApplicationKit.addLableList(label)
                SensorsKit.sensorsData()
            }catch (e:Exception){
                ELog.d(e.message)
            }

        }

        fun openWeb(activity:Activity, type: String, id: String, taskId: String,
                    answerId: String?,
                    isPreview: String?, auditStatus: String?) {
            // Pure pass-through to the plugin; the nullable arguments are forwarded unchanged.
            PluginApi.builder().openWeb(activity, type, id, taskId, answerId,
                isPreview, auditStatus)
        }

        /**
         * 异常
         */
        fun abNormal(context: Context,status: String?,message: String?,data: Any?){
            // Only a String or Int payload becomes the code; null or any other type gives "". For
            // example, data 12 becomes "12". The code is later used as a project id, a channel
            // code or a dialog title, depending on the status.
            var tongdaoCode = when(data){
                is String ->{
                    data
                }
                is Int ->{
                    data.toString()
                }
                else ->{
                    ""
                }
            }
            // A null status becomes "", which matches no branch. It falls to the else branch and
            // shows the message as a toast.
            val statusStr = status.orEmpty()

            // Listed codes are compared exactly and take priority; only unlisted codes reach the
            // "300" substring test below.
            when(statusStr){
                "0" -> {
                    ELog.d(message.toString())
                    val messageStr=message.orEmpty()
                    // A message containing the phrase tested here is only logged, never shown.
                    if (!messageStr.contains("数据检测失败")){
                        EToast.showToast(message.toString())
                    }

                }
                "1" ->{
                    ELog.d("成功")
                }
                "-2" ->{
                        EToast.showToast(message)
                }
                "-1" ->{
                    val messageStr=message.orEmpty()
                    // Messages containing this phrase get no toast, while other "-1" messages do.
                    if (!messageStr.contains("升级版本")){
                        EToast.showToast(message)
                    }
                }
                "-3" ->{
                    EToast.showToast(message)
                }
                "-4" ->{
                    EToast.showToast(message)
                }
                "-5" ->{
                    // Sends the message to UnllActivity rather than showing it directly.
                    show5(context,message)
                }
                // 项目被拦截
                "-700" ->{
                    show700(context,message)
                }
                "-701" ->{
                    // For -701 and -702, the payload code travels as the project id, together with
                    // the literal status code.
                    show701(context,"-701",message,tongdaoCode)
                }
                "-702" ->{
                    show702(context,"-702",message,tongdaoCode)
                }
                "-703" ->{
                    show703(context,message)
                }
                //个人认证信息填写
                "-800" ->{
                    var intent=Intent(context,IndividualInfoListViewActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                "-811" ->{
                    showTongdaoDialog(context,message,tongdaoCode)
                }
                "-812" ->{
                    show812(context,message)
                }
                "-885" ->{
                    // "-8851" below opens the same wallet screen.
                    PluginApi.builder().openWallet(context)
                }
                //未签约
                "-889" ->{
                    PluginApi.builder().openSingin(context,0,true)
                }
                "-900" ->{
                    // "-900" and "-901" differ only in the contract type: 1 for a first signing, 2
                    // for a retroactive one. Neither passes a project id.
                    notSingin(false,"","-900")
                }
                "-901" ->{
                    notSingin(true,"","-901")
                }
                "-977" ->{
                    show977(context,message)
                }
                "-978" ->{

                    // Here the payload code, not a fixed string, becomes the dialog title.
                    show978(context, tongdaoCode, message)
                }
                //认证跳转中间页
                "-997" ->{
                    // "-997" and "-998" lead to the same page.
                    StatusSelect(context)
                }
                "-998" ->{
                    StatusSelect(context)
                }
                //账号弹框提示
                "4001" ->{
                    // "4001" and "4002" show the same dialog.
                    showXmmDialog(context,message)
                }
                "4002" ->{
                    showXmmDialog(context,message)
                }

                "4003" ->{
                    showGtzrrDialog(context,message)
                }
                "4004" ->{
                    showGtzrrFanDialog(context,message)
                }

                "4005" ->{
                    showIDNotCheck(context,message)
                }

                //风险弹框提示
                "4006" ->{
                    show4006(context,message)
                }

                //银行黑名单
                "-1001" ->{
                    bankBlackList(context,message)
                }

                //资质错误
                "-6001" ->{
                    show6001(context,message,tongdaoCode)
                }
                "-6002" ->{
                    show6002(context,message)
                }
                "-994" ->{
                    // The risk-control screen gets both the message and the payload code.
                    val intent=Intent(context,RiskcontrolActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("message",message)
                    intent.putExtra("data",tongdaoCode)
                    context.startActivity(intent)
                }
                "-8111" ->{
                    // The only difference between "-8111" and "-8113" is the openStatus value, 1
                    // versus 3, stored in the message entity.
                    showTongdaoMessage(context,message,1,tongdaoCode)
                }

                "-8113" ->{
                    showTongdaoMessage(context,message,3,tongdaoCode)
                }
                "-8851" ->{
                    PluginApi.builder().openWallet(context)
                }
                "-995" ->{
                    val intent=Intent(context,InviteInForProjectActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                "-999" ->{
                    // Same effect as outLogin.
                    App.get().logoutAuth()
                }
                else->{
                    // Any unlisted status that contains "300", such as "-3002" or "3001", opens
                    // the contract dialog in retroactive mode. The payload code becomes the
                    // project id and the raw status becomes fromStatus.
                    if(statusStr.contains("300")){
                        show300X(context,message,true,tongdaoCode,status)
                    }else{
                        // A null message falls back to the generic unknown-error text.
                        EToast.showToast(message?:"发生未知错误")
                    }
                }
            }

        }

        /**
         * Sends the message and the channel code to the wallet plugin's dialog; if the start
         * throws, the message is shown as a toast instead.
         */
        private fun showTongdaoDialog(context: Context, message: String?, tongdaoCode: String) {
            try {
                val intent = Intent(context, TongdaoDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("message", message)
                intent.putExtra("code", tongdaoCode)
                context.startActivity(intent)
            } catch (e: Exception) {
                EToast.showToast(message)
            }
        }

        /**
         * Sends the reason, code and open state as one JSON-serialized MessageEntity under "bean".
         * The WALLET enum name under "type" selects which message view is shown.
         */
        private fun showTongdaoMessage(context: Context,message: String?,openStatus: Int,tongdaoCode: String){
            try {
                val messageEntity=MessageEntity()
                messageEntity.openStatus = openStatus
                messageEntity.bfOpenReason = message
                messageEntity.tongdaoCode = tongdaoCode
                val intent=Intent(context,MessageActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("bean",messageEntity.toJson())
                intent.putExtra("type", MessageEnum.WALLET.name)
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }

        /**
         * 显示账号弹框提示
         */
        private fun showXmmDialog(context: Context,message: String?){
            try {
                var intent=Intent(context,XmmRiskControlDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","提示")
                intent.putExtra("content",message)
                intent.putExtra("bottonTxt","知道了")
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }

        /**
         * 显示主体征信弹框提示
         */
        private fun showGtzrrDialog(context: Context,message: String?){
            // No extras are passed; the message is only used for the fallback toast.
            try {
                var intent=Intent(context,SimpleActivityDialog_1::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }

        /**
         * 显示风主体征信风控弹框提示
         */
        private fun showGtzrrFanDialog(context: Context,message: String?){
            // Like showGtzrrDialog, the message serves only as the fallback toast.
            try {
                var intent=Intent(context,GtzrrFanActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }

        //登录业务，但是没有做过身份鉴权
        private fun showIDNotCheck(context: Context,message: String?){
            // The body text comes from a string resource rather than the server message. gotoHome
            // is set to true for the dialog.
            try {
                val intent=Intent(context,SimpleActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("content",context.getString(R.string.gt_zrr_not_id))
                intent.putExtra("gotoHome",true)
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }

        private fun show4006(context: Context,message: String?){
            // Builds the same Intent as bankBlackList: a risk title, the message and an
            // acknowledge button.
            try {
                val intent=Intent(context,SimpleActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","风险提示")
                intent.putExtra("content",message)
                intent.putExtra("bottonTxt","知道了")
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }



        /**
         * Called only from the "300" substring branch, with retroactive true. A null project id is
         * sent as "", but fromStatus may be null.
         */
        private fun show300X(context: Context,message: String?,retroactive: Boolean,data: String?,fromStatus:String?){
            try {
                val intent=Intent(context,Hetong300XActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","提示")
                intent.putExtra("content",message)
                intent.putExtra("leftTxt","关闭")
                intent.putExtra("ritTxt","前往签署")
                intent.putExtra("retroactive",retroactive)
                intent.putExtra("projectId",data?:"")
                intent.putExtra("fromStatus",fromStatus)
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }

        //银行黑名单提示
        private fun bankBlackList(context: Context,message: String?){
            try {
                val intent=Intent(context,SimpleActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","风险提示")
                intent.putExtra("content",message)
                intent.putExtra("bottonTxt","知道了")
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }

        /**
         * The id argument is the payload code from abNormal, sent as projectId so the re-upload
         * action knows which project it concerns.
         */
        private fun show6001(context: Context,message: String?,id:String){
            try {
                var intent=Intent(context,ZizhiActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","验证失败")
                intent.putExtra("content",message)
                intent.putExtra("leftContent","稍后再说")
                intent.putExtra("ritContent","重新上传")
                intent.putExtra("projectId",id)
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }


        /**
         * A plain notice dialog with one acknowledge button.
         */
        private fun show6002(context: Context,message: String?){
            try {
                var intent=Intent(context,SimpleActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","提示")
                intent.putExtra("content",message)
                intent.putExtra("bottonTxt","知道了")
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }

        }

        //离线交易
        private fun show812(context: Context,message: String?){
            try {
                val intent=Intent(context,OfflineTranActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }catch (e:Exception){

            }
        }



        /**
         * A failed start is ignored, so the message is lost.
         */
        private fun show5(context: Context,message: String?){
            try {
                val intent=Intent(context,UnllActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("message",message)
                context.startActivity(intent)
            }catch (e:Exception){

            }
        }
        //验证更新
        fun show978(context: Context,title:String?,message: String?){
            try {
                val intent=Intent(context,VersionUpgradeDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title",title)
                intent.putExtra("content",message)
                intent.putExtra("bottonTxt","已知晓")
                context.startActivity(intent)
            }catch (e:Exception){

            }
        }

        /**
         * A notice dialog with a confirm button; if the start throws, the message is shown as a
         * toast.
         */
        private fun show977(context: Context,message: String?){
            try {
                val intent=Intent(context,SimpleActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","提示")
                intent.putExtra("content",message)
                intent.putExtra("bottonTxt","确定")
                context.startActivity(intent)
            }catch (e:Exception){
                EToast.showToast(message)
            }
        }

        /**
         * Shows the project-block notice; start failures are ignored.
         */
        private fun show700(context: Context,message: String?){
            try {
                val intent=Intent(context,SimpleActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","项目拦截提示")
                intent.putExtra("content",message)
                intent.putExtra("bottonTxt","已知晓")
                context.startActivity(intent)
            }catch (e:Exception){

            }
        }

        /**
         * A two-button dialog. The status code and project id go along as extras so the dialog can
         * tell the -701 case apart and act on that project.
         */
        private fun show701(context: Context,code:String,message: String?,projectId:String){
            try {
                var intent=Intent(context,SimpleActivityToFDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","验证关系提示")
                intent.putExtra("content",message)
                intent.putExtra("bottonTxtL","取消授权")
                intent.putExtra("bottonTxtR","前往授权")
                intent.putExtra("code",code)
                intent.putExtra("projectId",projectId)
                context.startActivity(intent)
            }catch (e:Exception){

            }

        }

        /**
         * Reuses SimpleActivityDialog but also sends code and projectId, which the other
         * SimpleActivityDialog callers do not.
         */
        private fun show702(context: Context,code:String,message: String?,projectId:String){
            try {
                var intent=Intent(context,SimpleActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","验证关系失败提示")
                intent.putExtra("content",message)
                intent.putExtra("code",code)
                intent.putExtra("bottonTxt","去验证")
                intent.putExtra("projectId",projectId)
                context.startActivity(intent)
            }catch (e:Exception){

            }

        }

        /**
         * Unlike show702, no code or project id is sent, only the notice text.
         */
        private fun show703(context: Context,message: String?){
            try {
                var intent=Intent(context,SimpleActivityDialog::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("title","验证关系提示")
                intent.putExtra("content",message)
                intent.putExtra("bottonTxt","已知晓")
                context.startActivity(intent)
            }catch (e:Exception){

            }

        }

    }

    companion object{
        /**
         * Returns a fresh Api on every call; that is harmless because Api keeps no state.
         */
        fun bulider(): Api {
            return Api()
        }
    }
}
