/*
 * Shows one project's details and lets the user confirm entry into it or dismiss it. The data
 * comes from the "data" extra when present; otherwise it comes from the first entry returned by
 * the projectSettledInList request. Either way, id and projectId are set before updata fills the
 * views. Confirming, or receiving a RuzhuEvent, calls projectSettledIn, which may finish the
 * screen or open YuanquIndividualDialog. Back, the empty area and the cancel text call cancl,
 * which finishes the screen only after the server answers with status "1". The event bus
 * registration made on create is undone on destroy.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.RuzhuEvent
import com.seltalio.host.doctor_assistant.event.XmmUpdataEvent
import com.seltalio.host.doctor_assistant.mine.ProfessionalEnum
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.seltalio.host.doctor_assistant.projectx.dialog.YuanquIndividualDialog
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.math.RoundingMode
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProgressMessageActivity : EaseActivity() {
    /**
     * Holds the item passed in the "data" extra; a null value here is what triggers the list
     * request instead.
     */
    var settingBean: ProjectSettingInfoBean.Data? = null
    var settingList: List<ProjectSettingInfoBean.Data> = ArrayList()
    /**
     * Stays -1 until data arrives, and cancl ignores any negative id, so every close path does
     * nothing until then.
     */
    var id = -1;
    var projectId = -1;
    override fun getLayoutId(): Int? {
        return R.layout.progress_message
    }

    /**
     * super is not called, so Back alone never closes the screen; it closes only through cancl's
     * successful response.
     */
    override fun onBackPressed() {
       cancl(id)
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Registration comes first so that a RuzhuEvent posted while the list request is in flight
        // still reaches pushMessageEvent.
        EventBusUtil.getEventBusUtil().register(this)
        settingBean =
            getSerializable("data") as ProjectSettingInfoBean.Data?
        if (this.settingBean == null) {
            sumeEvent()
        } else {
            id = settingBean!!.id
            projectId = settingBean!!.projectId
            updata(settingBean!!)
        }
        // Uses whatever id and projectId hold at click time, which is still -1 if the list
        // response has not arrived yet.
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            projectSettledIn(id,projectId)
        }
        findViewById<View>(R.id.view_null).setOnClickListener {
           cancl(id)
        }
        findViewById<TextView>(R.id.tv_clean).setOnClickListener {
            cancl(id)
        }
        findViewById<TextView>(R.id.tv_kefu).setOnClickListener {
            App.get().gotoKefu(this)
        }
    }

    /**
     * Delivered on the main thread, so projectSettledIn and any dialog it opens run on the UI
     * thread, just as a confirm click would.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushMessageEvent(event: RuzhuEvent) {
        projectSettledIn(id, projectId)
    }
    override fun doDestroyEvent() {
        EventBusUtil.getEventBusUtil().unregister(this)
        super.doDestroyEvent()
    }
   /**
    * Sends the notice id as the "id" query parameter. A failed request or a missing body leaves
    * the screen open without any message.
    */
   public fun cancl(noticeId: Int){
        if (noticeId<0){
            return
        }
       Kalle.get(UrlConfig.projectSettledInNotice)
           .param("id",noticeId)
           .perform(object : SimpleCallback<CommonModel>(){
               override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                   if (response?.succeed()!=null){
                       // A missing status defaults to "0", so only an explicit "1" closes the
                       // screen.
                       val status=response?.succeed()?.status?:"0"
                       if (status=="1"){
                           // The event is posted before finishing so that listeners can refresh
                           // their data even as this screen goes away.
                           EventBusUtil.getEventBusUtil().post(XmmUpdataEvent())
                           ApplicationKit.finish(this@ProgressMessageActivity)
                       }
                   }
               }

           })
   }
    /**
     * Only the first list entry is used. A null or empty list leaves id at -1 and the views as the
     * layout defines them, and any exception in the block is swallowed.
     */
    fun sumeEvent() {
        Kalle.get(UrlConfig.projectSettledInList)
            .perform(object : SimpleCallback<ProjectSettingInfoBean>() {
                override fun onResponse(response: SimpleResponse<ProjectSettingInfoBean, String>?) {
                    if (response!!.isSucceed) {
                        if (response.succeed() != null) {
                            if (response.succeed().data != null) {
                                if (response.succeed().data.isNotEmpty()) {
                                    settingList = response.succeed().data
                                    try {
                                        if(settingList[0] != null){
                                            id = settingList[0].id
                                            projectId = settingList[0].projectId
                                            updata(settingList[0])
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }
    /**
     * 金额保留两位小数，向下取整，不四舍五入
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        // With FLOOR, 12.349 becomes "12.34" and -1.231 becomes "-1.24", because FLOOR rounds
        // toward negative infinity. The pattern is built with the default locale, so the decimal
        // separator follows the device locale.
        val decimalFormat = DecimalFormat("0.00")
        decimalFormat.roundingMode = RoundingMode.FLOOR

        return decimalFormat.format(number)!!
    }
    /**
     * Stores projectId under the key "id" in App.blockMap before the request, while the notice id
     * goes out as the query parameter. If the request fails, or the body has no data, nothing
     * happens and the screen stays open.
     */
    fun projectSettledIn( pid:Int,projectId: Int) {
        val map = HashMap<String,Any>()
        map["id"] = projectId.toInt()
        App.get().blockMap = map
        Kalle.get(UrlConfig.projectSettledIn)
            .param("id",pid.toString())
            .perform(object : SimpleCallback<CommonModel>(){
                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                    if (response!!.isSucceed) {
                        if (response.succeed().data != null) {
                            // A plain string in data counts as success, and the screen closes
                            // without showing the text.
                            if (response.succeed().data is String) {
                                ApplicationKit.finish(this@ProgressMessageActivity)
                                return
                            }
                            try {
                                val json = response.succeed().data
                                // Serializing data and parsing it back yields a plain map,
                                // whatever type data was deserialized into.
                                val map = JSONObject.parseObject(JSON.toJSONString(json), Map::class.java)
                                if (map != null) {
                                    if (map["code"] != null && map["message"] != null) {
                                        // Matches only when code is the JSON string "-301"; a
                                        // numeric -301 would parse as a number and fall through.
                                        // Any other code leaves the screen open with no feedback.
                                        if (map["code"] == "-301") {
                                            doYuquIndividual(map["message"].toString())
                                            return
                                        }
                                    }

                                }
                            } catch (e: java.lang.Exception) {
                                // Reached when data cannot be round-tripped as a JSON object, for
                                // example when it is an array.
                                EToast.showToast("数据解析错误")
                            }
                        }
                    }
                }
            })
    }

    /**
     * Fills the layout from one item. Each section shows its title and content views together or
     * hides both. Sections wrapped in try leave their views as the layout defines them if anything
     * inside throws.
     */
    private fun updata(data: ProjectSettingInfoBean.Data) {
        /*用户类型*/
        try {
            // Both views in this pair follow getUserTypeShow; the text is set even when the pair
            // is hidden.
            findViewById<TextView>(R.id.tv_title_cjf_t).visibility=if (data.getUserTypeShow()){View.VISIBLE}else{View.GONE}
            findViewById<TextView>(R.id.tv_content_cjf_t).visibility=if (data.getUserTypeShow()){View.VISIBLE}else{View.GONE}

            findViewById<TextView>(R.id.tv_content_cjf_t).text=data.getUserTypeTxt()
        }catch (e:Exception){
        }
        /*职业背景*/
        try {
            // Stays "-" when projectBackground matches none of the listed enum types.
            var txt="-"
            if (data.projectBackground==ProfessionalEnum.YISHENG.type) {
                txt=ProfessionalEnum.YISHENG.names
            }else  if (data.projectBackground==ProfessionalEnum.HUSHI.type) {
                txt=ProfessionalEnum.HUSHI.names
            }else  if (data.projectBackground==ProfessionalEnum.JIANKANG.type) {
                txt=ProfessionalEnum.JIANKANG.names
            }else  if (data.projectBackground==ProfessionalEnum.SHICHANGRENYIAN.type) {
                txt=ProfessionalEnum.SHICHANGRENYIAN.names
            }else  if (data.projectBackground==ProfessionalEnum.LICHUANGXIETIAO.type) {
                txt=ProfessionalEnum.LICHUANGXIETIAO.names
            }else  if (data.projectBackground==ProfessionalEnum.LICHUANGJIACHA.type) {
                txt=ProfessionalEnum.LICHUANGJIACHA.names
            }else  if (data.projectBackground==ProfessionalEnum.YAODIANDIANYUAN.type) {
                txt=ProfessionalEnum.YAODIANDIANYUAN.names
            }else  if (data.projectBackground==ProfessionalEnum.YAOSHI.type) {
                txt=ProfessionalEnum.YAOSHI.names
            }else if (data.projectBackground==ProfessionalEnum.QITA.type){
                txt=ProfessionalEnum.QITA.names
            }
            findViewById<TextView>(R.id.tv_content_bg).text=txt
            // Visibility comes from getbagReqShow and does not depend on whether a background
            // matched.
            findViewById<TextView>(R.id.tv_title_bg).visibility=if (data.getbagReqShow()){View.VISIBLE}else{View.GONE}
            findViewById<TextView>(R.id.tv_content_bg).visibility=if (data.getbagReqShow()){View.VISIBLE}else{View.GONE}
        }catch (e:Exception){
        }
        /*证照要求*/
        if (data.quaReq != null && !data.quaReq?.isEmpty()!!) {
            findViewById<TextView>(R.id.tv_title_zz).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_content_zz).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_content_zz).text=data.quaReq
        } else {
            findViewById<TextView>(R.id.tv_title_zz).visibility=View.GONE
            findViewById<TextView>(R.id.tv_content_zz).visibility=View.GONE
        }
        /*项目发起方*/
        if (!data.industryName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.xiangmufaqi_title_tv).visibility=View.VISIBLE
            findViewById<TextView>(R.id.xiangmufaqi_tv).visibility=View.VISIBLE
            findViewById<TextView>(R.id.xiangmufaqi_tv).text=data.industryName
        } else {
            findViewById<TextView>(R.id.xiangmufaqi_title_tv).visibility=View.GONE
            findViewById<TextView>(R.id.xiangmufaqi_tv).visibility=View.GONE
        }
        if (!data.secondName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_title_fw).visibility=View.VISIBLE
            findViewById<TextView>(R.id.xiangmufuwu_tv).visibility=View.VISIBLE
            findViewById<TextView>(R.id.xiangmufuwu_tv).text=data.secondName
        } else {
            findViewById<TextView>(R.id.tv_title_fw).visibility=View.GONE
            findViewById<TextView>(R.id.xiangmufuwu_tv).visibility=View.GONE
        }
        if (!data.companyName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_title_cj).visibility=View.VISIBLE
            findViewById<TextView>(R.id.xiangmuchengjie_tv).visibility=View.VISIBLE
            findViewById<TextView>(R.id.xiangmuchengjie_tv).text=data.companyName
        } else {
            findViewById<TextView>(R.id.tv_title_cj).visibility=View.GONE
            findViewById<TextView>(R.id.xiangmuchengjie_tv).visibility=View.GONE
        }
        try {
            findViewById<TextView>(R.id.name_tv).text=data.projectName
        }catch (e:Exception){
        }
        try {
            findViewById<TextView>(R.id.jiangjie_tv).text=data.introduction
        }catch (e:Exception){
        }
        try {
            // For example, ageStart 18 and ageEnd 60 display as "18-60周岁".
            findViewById<TextView>(R.id.xiangmuload_if_tv).text="${data.ageStart}-${data.ageEnd}周岁"
            findViewById<TextView>(R.id.tv_title_nl).visibility=if (data.getAgeShow()){View.VISIBLE}else{View.GONE}
            findViewById<TextView>(R.id.xiangmuload_if_tv).visibility=if (data.getAgeShow()){View.VISIBLE}else{View.GONE}
        }catch (e:Exception){
            // On failure the age text is cleared, but the visibility already set, if any, stays as
            // it was.
            findViewById<TextView>(R.id.xiangmuload_if_tv).text=""
        }
        try {
            // Type 19 shows fixed settlement text instead of a price. Any other type formats
            // csoPrice, so 25.678 displays as "25.67元/单".
            if (data.projectType==19){
                findViewById<TextView>(R.id.xiangmujixiao_if_tv).text="按服务结果实际结算"
            }else{
                findViewById<TextView>(R.id.xiangmujixiao_if_tv).text=getNoMoreThanTwoDigits(data.csoPrice)+"元/单"
            }
        }catch (e:Exception){
        }
        // An empty occupationAuth hides the professional certification rows.
        if (!data.occupationAuth.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_zhiye_rz_title).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_zhiye_rz_content).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_zhiye_rz_content).text=data.occupationAuth
        }else{
            findViewById<TextView>(R.id.tv_zhiye_rz_title).visibility=View.GONE
            findViewById<TextView>(R.id.tv_zhiye_rz_content).visibility=View.GONE
        }
        // The payment channel rows are hidden when payPassagewayName is null or empty.
        if (data.payPassagewayName==null||data.payPassagewayName.isEmpty()){
            findViewById<TextView>(R.id.tv_title_td).visibility=View.GONE
            findViewById<TextView>(R.id.tv_content_td).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title_td).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_content_td).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_content_td).text=data.payPassagewayName
        }
    }
    /**
     * Shows the server message as the dialog title, together with the support phone number from
     * App.get().uiConfig. Both uses of that number throw if uiConfig or its tel is null.
     */
    fun doYuquIndividual(message:String){
        val dialog=YuanquIndividualDialog(this)
        dialog.setCallback(object : YuanquIndividualDialog.YuanquIndividualDialogCallback {
            override fun gotoMessage() {
                val intent = Intent()
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:" + App.get().uiConfig!!.tel!!.content)
                startActivity(intent)
            }

            override fun gotoKnow() {
                // Only the dialog closes; this screen stays open, and the user can confirm again.
                dialog.cancel()
            }

        })
        dialog.setTitle(message)
        // The number is wrapped in 【】 for display only; the dialer gets the bare content.
        dialog.setPhone("【" + App.get().uiConfig!!.tel!!.content + "】")
        dialog.show()
    }
}
