/*
 * Runs the account-opening form, where each of twelve fields lives in itemDataMap as a
 * MainItemData. The server response, the pickers and the OCR of the card's back side write the map
 * and then call goView, which mirrors it into the views and recomputes the button state; typed
 * fields write the map and only recheck the button. On creation the map is seeded empty, then
 * getData loads existing data from one of two endpoints chosen by the intent's channel code. The
 * MainModel image map holds both card image paths plus the name and id number that a scanned front
 * side must match. The bottom button runs putData.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.cjs.widget.floatbuttonlayout.FloatButton
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.dialog.AgreementSaidDialog
import com.seltalio.host.doctor_assistant.dialog.ToastDialog
import com.seltalio.host.doctor_assistant.kit.DateUtil
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.seltalio.plugin.wallet.component.ButtomBtnAdapterInter
import com.seltalio.plugin.wallet.component.bean.MainItemData
import com.seltalio.plugin.wallet.dialog.RxDialogChooseImage
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity
import com.seltalio.plugin.wallet.entity.BannkListEntity
import com.seltalio.plugin.wallet.entity.CommonBean
import com.seltalio.plugin.wallet.entity.CommonConfig
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.seltalio.plugin.wallet.entity.MessageEntity
import com.seltalio.plugin.wallet.entity.NationListEntity
import com.seltalio.plugin.wallet.entity.UserExtend
import com.seltalio.plugin.wallet.fragment.common.ButtomBtnFragment
import com.seltalio.plugin.wallet.fragment.main.IDImageViewFragment
import com.seltalio.plugin.wallet.fragment.main.MainModel
import com.seltalio.plugin.wallet.view.IDTimePickerBuilder
import com.seltalio.plugin.wallet.view.OnAdcCallback
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Besides hosting the form, the activity is the callback of the bottom-button fragment, so
 * onButtomBtnOnclick is the only path that submits the form.
 */
class MainActivity : EaseActivity(), ButtomBtnAdapterInter,
    ButtomBtnFragment.ButtonBtnFragmentCallback {
    /**
     * Must be assigned before initdata runs, because goView ends in checkItemData, which writes
     * mainModel's isButtonAble value.
     */
    lateinit var mainModel: MainModel
    /**
     * One entry per field. centent is the text shown in the view, and tag carries what putData
     * casts: ID_NAME holds a UserExtend.Data, SEX an Int, and BACK_NAME a String bank code.
     * initdata seeds all twelve keys, so checkItemData always judges the full set.
     */
    var itemDataMap = mutableMapOf<ItemEnum, MainItemData<Any>>()
    /**
     * Pickers store dates through this pattern as a four-digit year, a two-digit month and a
     * two-digit day, joined by hyphens.
     */
    val format = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Id from the loaded extend record, or empty if getData did not supply one. putData sends it
     * back as "id" and passes it to BankActivity.
     */
    var openId = ""

    override fun getLayoutId(): Int? {
        return R.layout.activity_open_wallet
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // The channel code from the launching intent, empty if absent. It is compared with the ZB
        // value both here and in onButtomBtnOnclick, so loading and saving use the same endpoint
        // pair.
        mTdCOde = intent.getStringExtra("tdCode") ?: ""
        mainModel = ViewModelProviders.of(this).get(MainModel::class.java)
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "开户信息"
        initIDImageView()
        initBtn()

        // initdata must come before getData. It puts every key in the map, so the response only
        // overwrites entries, and it relies on mainModel already being set.
        initdata()
        // True only when mTdCOde equals the ZB enum value; any other code, including the empty
        // default, takes the non-ZB endpoints.
        getData(mTdCOde == AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.ZB.value)


//float_button
        findViewById<FloatButton>(R.id.float_button).setOnClickListener {
            App.get().gotoKefu(this)
        }
        //3性别
        findViewById<AppCompatTextView>(R.id.tv_3_select).setOnClickListener {
            sexSelect()
        }
        //5签发日期
        findViewById<AppCompatTextView>(R.id.tv_5_select).setOnClickListener {
            onDataSelect()
        }
        //6失效日期
        findViewById<AppCompatTextView>(R.id.tv_6_select).setOnClickListener {
            onDataSelectx()
        }
        //8民族
        findViewById<AppCompatTextView>(R.id.tv_8_select).setOnClickListener {
            onConditionsSelect()
        }
        //10开户行
        findViewById<AppCompatTextView>(R.id.tv_10_select).setOnClickListener {
            // 10001 serves as both the request code and the result code that doActivityResultEvent
            // expects from the bank list.
            startActivityForResult(Intent(this@MainActivity, BankListActivity::class.java), 10001)
        }
        //4签发机关
        findViewById<AppCompatEditText>(R.id.et_4_subtitle).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing replaces the entry with the trimmed text and a null tag, then rechecks the
            // button. Because goView later calls setText on this field, that also fires this
            // watcher, so the entry is rebuilt from the view's text each time the map is pushed
            // out.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    itemDataMap[ItemEnum.SING_LOAD] = MainItemData(s.toString().trim(), null)
                    checkItemData()
                }
            }
        })
        //7住址
        findViewById<AppCompatEditText>(R.id.et_7_subtitle).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    itemDataMap[ItemEnum.ADDRESS] = MainItemData(s.toString().trim(), null)
                    checkItemData()
                }
            }
        })
        //9卡号
        findViewById<AppCompatEditText>(R.id.et_9_subtitle).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The number is stored trimmed, so spaces typed before or after the card
                    // number never reach putData or BankActivity.
                    itemDataMap[ItemEnum.BACK_NUBBER] = MainItemData(s.toString().trim(), null)
                    checkItemData()
                }
            }
        })
        //11银行电话
        findViewById<AppCompatEditText>(R.id.et_11_subtitle).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    itemDataMap[ItemEnum.BACK_PHONENUM] = MainItemData(s.toString().trim(), null)
                    checkItemData()
                }
            }
        })

        // The agreement dialog is shown on every creation of the screen. Its left choice finishes
        // the activity, and ritClick does nothing here.
        val dialog = AgreementSaidDialog(this)
        dialog.setCallback(object : AgreementSaidDialog.AgreementSaidCallback {
            override fun leftClick() {
                finish()
            }

            override fun ritClick() {

            }
        })
        dialog.show()
    }

    /**
     * Writes each entry's content into its view by fixed id; a missing entry gives null text.
     * Every caller rewrites the map first, so the views follow the map, and the final
     * checkItemData keeps the button in step.
     */
    private fun goView(data: Map<ItemEnum, MainItemData<Any>>) {
        findViewById<AppCompatTextView>(R.id.tv_0_select).text = data[ItemEnum.ID_NAME]?.centent
        findViewById<AppCompatTextView>(R.id.tv_1_select).text = data[ItemEnum.ID_TYPE]?.centent
        findViewById<AppCompatTextView>(R.id.tv_2_select).text = data[ItemEnum.ID_NUMBER]?.centent
        findViewById<AppCompatTextView>(R.id.tv_3_select).text = data[ItemEnum.SEX]?.centent
        findViewById<AppCompatEditText>(R.id.et_4_subtitle).setText(data[ItemEnum.SING_LOAD]?.centent)
        findViewById<AppCompatTextView>(R.id.tv_5_select).text = data[ItemEnum.SING_DATE]?.centent
        findViewById<AppCompatTextView>(R.id.tv_6_select).text = data[ItemEnum.EXPIRE_DATE]?.centent
        findViewById<AppCompatEditText>(R.id.et_7_subtitle).setText(data[ItemEnum.ADDRESS]?.centent)
        findViewById<AppCompatTextView>(R.id.tv_8_select).text = data[ItemEnum.MZ]?.centent
        findViewById<AppCompatEditText>(R.id.et_9_subtitle).setText(data[ItemEnum.BACK_NUBBER]?.centent)
        findViewById<AppCompatTextView>(R.id.tv_10_select).text = data[ItemEnum.BACK_NAME]?.centent

        findViewById<AppCompatEditText>(R.id.et_11_subtitle).setText(data[ItemEnum.BACK_PHONENUM]?.centent)
        checkItemData()
    }

    /**
     * The button is enabled only when isNotNull() is true for every one of the twelve entries; a
     * single failing entry disables it.
     */
    private fun checkItemData() {
        mainModel.isButtonAble().value =
            itemDataMap.values.all { it.isNotNull() }

    }

    /**
     * 初始化图片浏览控件
     */
    private fun initIDImageView() {
        // The image fragment reports back through an IdImageViewCallback bound to this activity;
        // replace means recreation swaps in a fresh fragment rather than stacking a second one.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fly_id_image,
                IDImageViewFragment.newInstance(IdImageViewCallback(this@MainActivity))
            )
            .commit()
    }

    /**
     * 初始化下一步按钮
     */
    private fun initBtn() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fly_btn, ButtomBtnFragment.newInstance("确认信息无误，下一步", this))
            .commit()
    }

    /**
     * Resets all twelve fields to empty content with null tags and shows them. After this, ID_NAME
     * and SEX have no tag, so putData cannot build its body until getData or the sex picker fills
     * them.
     */
    fun initdata() {


        itemDataMap[ItemEnum.ID_NAME] = MainItemData("", null)
        itemDataMap[ItemEnum.ID_TYPE] = MainItemData("", null)
        itemDataMap[ItemEnum.ID_NUMBER] = MainItemData("", null)
        itemDataMap[ItemEnum.SEX] = MainItemData("", null)
        itemDataMap[ItemEnum.SING_LOAD] = MainItemData("", null)
        itemDataMap[ItemEnum.SING_DATE] = MainItemData("", null)
        itemDataMap[ItemEnum.EXPIRE_DATE] = MainItemData("", null)
        itemDataMap[ItemEnum.ADDRESS] = MainItemData("", null)
        itemDataMap[ItemEnum.MZ] = MainItemData("", null)
        itemDataMap[ItemEnum.BACK_NUBBER] = MainItemData("", null)
        itemDataMap[ItemEnum.BACK_NAME] = MainItemData("", null)
        itemDataMap[ItemEnum.BACK_PHONENUM] = MainItemData("", null)
        goView(itemDataMap)
    }

    //true 时走 getUserExtend 接口，否则走 getFyAccountInfo 接口
    private fun getData(isZb: Boolean) {
        // The request body is JSON with userId only. A progress dialog opens on start and closes
        // on cancel, end or exception.
        var map = mutableMapOf("userId" to (FinalKit.fetchString(AppConfig.USER_ID)))
        Kalle.post(if (isZb) UrlConfig.getGetUserExtend() else UrlConfig.getGetFyAccountInfo())
            .body(JsonBodyUtil.BuilderString(map))
            .perform(object : SimpleCallback<UserExtend>() {
                override fun onResponse(response: SimpleResponse<UserExtend, String>?) {
                    // A successful response with null data keeps the seeded empty values, and the
                    // ZB path still goes on to query the account status.
                    if (response!!.isSucceed) {//成功
                        if (response.succeed()?.data != null) {
                            val data = response.succeed().data
                            if (data != null) {
                                //fullName -> 姓名
                                //cardAddress 住址
                                //cardBirthday -> 生日
                                //cardId -> 身份证号
                                //cardNation -> 民族
                                //cardFanUrl -> 身份证国徽面图片
                                //cardZhengUrl -> 身份证人像面图片
                                //cardType -> 证件类型  1 = 居民身份证
                                //cardSex -> 性别
                                var aeUserExtend = data.saasAllianceUserExtend
                                val map = mutableMapOf<String, String>()

                                // Empty strings stand in for missing urls so putData's !! on
                                // "zheng" and "fan" holds. fullName and cardId are kept here for
                                // the front-side OCR check in doActivityResultEvent.
                                map["zheng"] = aeUserExtend?.cardZhengUrl ?: ""
                                map["fan"] = aeUserExtend?.cardFanUrl ?: ""
                                map["fullName"] = data.fullName ?: ""
                                map["cardId"] = data.cardId ?: ""
                                mainModel.getIDImage().value = map
                                openId = aeUserExtend?.id?.toString() ?: ""
                                // The whole response data object is kept as the tag, because
                                // putData reads cardBirthday from it.
                                itemDataMap[ItemEnum.ID_NAME] =
                                    MainItemData<Any>(data.fullName ?: "", data)
                                // Only a cardType of "1" shows 居民身份证; null or any other value
                                // shows 其他. The tag is null, and this field is not sent by
                                // putData.
                                itemDataMap[ItemEnum.ID_TYPE] = MainItemData<Any>(
                                    if ((aeUserExtend?.cardType ?: "") == "1") "居民身份证" else "其他",
                                    null
                                )
                                itemDataMap[ItemEnum.ID_NUMBER] =
                                    MainItemData<Any>(data.cardId ?: "", null)
                                // The tag must be an Int, because putData casts it with as Int. If
                                // cardSex is null, the default 1 is used: 1 shows "男" and 2 "女",
                                // as in sexSelect.
                                itemDataMap[ItemEnum.SEX] = MainItemData<Any>(
                                    if ((aeUserExtend?.cardSex ?: "") == 2) "女" else "男",
                                    aeUserExtend?.cardSex ?: 1
                                )
                                itemDataMap[ItemEnum.SING_LOAD] = MainItemData<Any>(
                                    aeUserExtend?.cardSignOrganization ?: "",
                                    null
                                )
                                itemDataMap[ItemEnum.SING_DATE] =
                                    MainItemData<Any>(aeUserExtend?.cardStartDt ?: "", null)
                                itemDataMap[ItemEnum.EXPIRE_DATE] =
                                    MainItemData<Any>(aeUserExtend?.cardEndDt ?: "", null)
                                itemDataMap[ItemEnum.ADDRESS] =
                                    MainItemData<Any>(aeUserExtend?.cardAddress ?: "", null)
                                // Content and tag are both the nation name, in the same form the
                                // nation picker stores.
                                itemDataMap[ItemEnum.MZ] =
                                    MainItemData<Any>(
                                        aeUserExtend?.cardNation ?: "",
                                        aeUserExtend?.cardNation ?: ""
                                    )
                                itemDataMap[ItemEnum.BACK_NUBBER] =
                                    MainItemData<Any>(aeUserExtend?.bankCardNumber ?: "", null)
                                // The bank name is the content and bankNode is the tag; putData
                                // and BankActivity send that tag as "bankNode", and the bank-list
                                // result later replaces it with bankCode.
                                itemDataMap[ItemEnum.BACK_NAME] = MainItemData<Any>(
                                    aeUserExtend?.bankName ?: "",
                                    aeUserExtend?.bankNode ?: ""
                                )
                                itemDataMap[ItemEnum.BACK_PHONENUM] =
                                    MainItemData<Any>(aeUserExtend?.bankPhone ?: "", null)

                                goView(itemDataMap)
                            }
                        }
                        // The status is queried only on the ZB path, and only after a successful
                        // load.
                        if (isZb) {
                            getAccountStatus()
                        }
                    } else {
                        EToast.showToast(response.failed())
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onCancel() {
                    super.onCancel()
                    closeProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onException(e: Exception?) {
                    super.onException(e)
                    closeProgressDialog()
                }
            })

    }

    /**
     * A GET with no body. Only when data equals "1" is the server message shown in a ToastDialog;
     * empty data, other values and failed responses show nothing.
     */
    fun getAccountStatus() {
        Kalle.get(UrlConfig.getGetAccountStatus()).perform(object : SimpleCallback<CommonBean>() {

            override fun onResponse(response: SimpleResponse<CommonBean, String>?) {
                if (response!!.isSucceed) {//成功
                    if (!TextUtils.isEmpty(response.succeed().data)) {
                        if ("1" == response.succeed().data) {
                            var dialog = ToastDialog(this@MainActivity.context);
                            dialog.setButtonText("我知道了");
                            dialog.setMessage(response.succeed().message)
                            dialog.show()
                        } else if ("0" == response.succeed().data) {

                        }

                    }
                }
            }
        })
    }

    /**
     * Set once in doCreateEvent and read by getData's caller, putData's success path and
     * onButtomBtnOnclick.
     */
    private var mTdCOde = ""

    //true 时走 saveOrUpdateUserExtend 接口，否则走 openFyAccount 接口
    fun putData(isZb: Boolean) {
        // Building the body needs every key present and every cast to hold: ID_NAME's tag a
        // UserExtend.Data, SEX's tag an Int, BACK_NAME's tag a String, and the image map holding
        // "zheng" and "fan". Any exception here ends putData at the catch below, before a request
        // is made.
        try {
            var map = mutableMapOf(
                "id" to openId,
                "userId" to (FinalKit.fetchString(AppConfig.USER_ID)),
                "cardBirthday" to ((itemDataMap[ItemEnum.ID_NAME]!!.tag as UserExtend.Data).saasAllianceUserExtend?.cardBirthday
                    ?: ""),
                "cardSex" to ((itemDataMap[ItemEnum.SEX]!!.tag as Int).toString()),
                "cardNation" to itemDataMap[ItemEnum.MZ]!!.centent,
                "cardAddress" to itemDataMap[ItemEnum.ADDRESS]!!.centent,
                "cardSignOrganization" to itemDataMap[ItemEnum.SING_LOAD]!!.centent,
                "cardStartDt" to itemDataMap[ItemEnum.SING_DATE]!!.centent,
                "cardEndDt" to itemDataMap[ItemEnum.EXPIRE_DATE]!!.centent,
                "bankPhone" to itemDataMap[ItemEnum.BACK_PHONENUM]!!.centent,
                "bankNode" to (itemDataMap[ItemEnum.BACK_NAME]?.tag as (String)),
                "bankName" to itemDataMap[ItemEnum.BACK_NAME]!!.centent,
                "bankCardNumber" to itemDataMap[ItemEnum.BACK_NUBBER]!!.centent,
                "cardZhengUrl" to mainModel.getIDImage().value!!.get("zheng")!!,
                "cardFanUrl" to mainModel.getIDImage().value!!.get("fan")!!
            )
            // The body mirrors the form: centent for text fields, tags for birthday, sex and
            // bankNode, and the two image paths from mainModel.
            Kalle.post(if (isZb) UrlConfig.getSaveOrUpdateUserExtend() else UrlConfig.getOpenFyAccount())
                .body(JsonBodyUtil.BuilderString(map))
                .perform(object : SimpleCallback<CommonEntity>() {
                    override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                        if (response!!.isSucceed) {//成功
                            // On the ZB path, success with null data opens BankActivity with the
                            // record id and the three bank fields. Non-null data is treated as a
                            // code-and-message result instead.
                            if (isZb) {
                                if (null == response.succeed().data) {
                                    val intents = Intent(context, BankActivity::class.java)
                                    intents.putExtra("id", openId)
                                    intents.putExtra(
                                        "bankName",
                                        itemDataMap[ItemEnum.BACK_NAME]!!.centent
                                    )
                                    intents.putExtra(
                                        "bankNode",
                                        itemDataMap[ItemEnum.BACK_NAME]?.tag as (String)
                                    )
                                    intents.putExtra(
                                        "bankCardNumber",
                                        itemDataMap[ItemEnum.BACK_NUBBER]!!.centent
                                    )
                                    intents.putExtra(
                                        "bankPhone",
                                        itemDataMap.get(ItemEnum.BACK_PHONENUM)!!.centent
                                    )
                                    startActivity(intents)
                                } else { //code字段判断
                                    if (null != response.succeed().data) {
                                        try {
                                            var responseData = response.succeed().data
                                            // The data is turned into JSON and back into a plain
                                            // Map, so code and message can be read whatever type
                                            // data was deserialized to.
                                            val map = JSONObject.parseObject(
                                                JSON.toJSONString(responseData),
                                                Map::class.java
                                            )

                                            if (null != map && map["code"] != null && map["message"] != null) {
                                                // Only a code equal to the string "-101" opens the
                                                // message dialog; any other code ends the callback
                                                // with nothing shown.
                                                if (map["code"] == "-101") {
                                                    val dialogx = ToastDialog(context)
                                                    dialogx.setCallback(null)
                                                    dialogx.setMessage((map["message"] ?: "").toString())
                                                    dialogx.setButtonText("确定")
                                                    dialogx.show()
                                                    return
                                                }
                                            }
                                        } catch (ex: Exception) {
                                            EToast.showToast("数据解析错误")
                                        }
                                    }
                                }
                            } else {
                                // On the non-ZB path, success builds a MessageEntity with
                                // openStatus 1 and the channel code, passes it as JSON with the
                                // WALLET type, and finishes this screen so back does not return to
                                // the form.
                                var messageEntity = MessageEntity();
                                messageEntity.openStatus = 1
                                messageEntity.bfOpenReason = "";
                                messageEntity.tongdaoCode = mTdCOde
                                val intent = Intent(context, MessageActivity::class.java)
                                intent.putExtra("bean", messageEntity.toJson())
                                intent.putExtra("type", MessageEnum.WALLET.name);
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            EToast.showToast(response.failed())
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        // The button is turned off through isButtonAble while the request runs.
                        // onEnd turns it back on whether or not every field is still filled, until
                        // the next checkItemData.
                        mainModel.isButtonAble().value = false
                        showProgressDialog()
                    }

                    override fun onCancel() {
                        super.onCancel()
                        closeProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        mainModel.isButtonAble().value = true
                        closeProgressDialog()
                    }

                    override fun onException(e: Exception?) {
                        super.onException(e)
                        closeProgressDialog()
                    }
                })
        } catch (ex: Exception) {

        }
    }

    /**
     * Request code used by both permission callbacks to launch IDCardActivity;
     * doActivityResultEvent routes OCR results on it.
     */
    val ID_CARD_REQUEST_CODE = 20001
    /**
     * 接受开户行选择结果，以及相册/拍照的数据进行识别
     */
    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)
        // A result without an intent is ignored for both the bank-list and ID-card request codes.
        if (null == data) return

        // Both codes must be 10001. The "bean" extra is JSON for BannkListEntity.Data; the bank
        // name becomes the content and bankCode the tag, with empty strings standing in for nulls.
        if (requestCode == 10001 && resultCode == 10001) {
            val bannkListEntity =
                CommonConfig.fromJson(
                    data.getStringExtra("bean") ?: "", BannkListEntity.Data::class.java
                )
            itemDataMap[ItemEnum.BACK_NAME] = MainItemData(
                bannkListEntity.bankName ?: "", bannkListEntity.bankCode
                    ?: ""
            )
            goView(itemDataMap)
            return

        }

        // NullPointerException, ClassCastException and IllegalStateException from the OCR parsing
        // all lead to the same "incomplete" toast; other exceptions are not caught here.
        try {
            when (requestCode) {
                ID_CARD_REQUEST_CODE -> {


                    // Success is signalled by the RESULT_OK boolean extra rather than by
                    // resultCode; a missing or false extra shows the retry toast.
                    if (data.getBooleanExtra("RESULT_OK", false)) {
                        var isFront = data.getBooleanExtra("front", false)
                        if (isFront) {//正面
                            val imgPath = data.getStringExtra("imageUrl")
                            var resultString = data.getStringExtra("result")
                            ELog.d("IDCODER:$resultString")
                            // OCR JSON layout: words_result, then the field name, then "words".
                            // Any missing level throws IllegalStateException through checkNotNull.
                            // A wrong shape can throw ClassCastException, which is caught
                            // below.
                            var resultMap =
                                JSON.parse(resultString) as Map<String, Map<String, Map<String, *>>>
                            var id_word =
                                checkNotNull(checkNotNull(resultMap["words_result"]) { "" }["姓名"]) { "" }
                            // If words is null, toString gives "null", which then fails the name
                            // comparison against the stored fullName.
                            var name = id_word.get("words").toString()

                            id_word =
                                checkNotNull(checkNotNull(resultMap["words_result"]) { "" }["公民身份号码"]) { "" }
                            var idNumber = id_word.get("words").toString()

                            val mapx = mainModel.getIDImage().value
                            // The front side is accepted only when the OCR name and id number
                            // exactly equal fullName and cardId from getData. On a mismatch the
                            // image path is dropped. A null image map throws at !!, which the
                            // NullPointerException catch turns into a toast.
                            if (mapx!!.get("fullName") != name || mapx.get("cardId") != idNumber) {
                                EToast.showToast("请上传实名认证本人的身份证照片")
                                return
                            }

                            // Only the image path is kept; nothing read from the front side is
                            // written into itemDataMap.
                            mapx.put("zheng", imgPath ?: "")
                            mainModel.getIDImage().value = mapx


                        } else {//反面

                            val imgPath = data.getStringExtra("imageUrl")
                            var resultString = data.getStringExtra("result")
                            ELog.d("IDCODER:$resultString")
                            var resultMap =
                                JSON.parse(resultString) as Map<String, Map<String, Map<String, *>>>
                            // The back side needs all three fields: expiry date, issue date and
                            // issuing authority. If any one is missing, nothing from this scan is
                            // applied.
                            var esDateJson =
                                checkNotNull(checkNotNull(resultMap["words_result"]) { "" }["失效日期"]) { "" }
                            var esDate = esDateJson.get("words").toString()

                            var iDate =
                                checkNotNull(checkNotNull(resultMap["words_result"]) { "" }["签发日期"]) { "" }
                            var idDate = iDate.get("words").toString()

                            var isuse =
                                checkNotNull(checkNotNull(resultMap["words_result"]) { "" }["签发机关"]) { "" }
                            var isUseAdc = isuse.get("words").toString()

                            //“长期”原样保留，其余转换日期格式
                            if (esDate != "长期") {
                                esDate = DateUtil.toDate(
                                    DateUtil.stringToLong(
                                        esDate,
                                        DateUtil.DATE_FORMAT8
                                    ), DateUtil.DATE_FORMAT2
                                ) ?: ""
                            }


                            // The issue date gets the same conversion as the expiry date, but
                            // without the 长期 case.
                            val issueDt = DateUtil.stringToLong(idDate, DateUtil.DATE_FORMAT8)


                            itemDataMap[ItemEnum.SING_LOAD] =
                                MainItemData<Any>(isUseAdc, null)
                            itemDataMap[ItemEnum.SING_DATE] = MainItemData<Any>(
                                DateUtil.toDate(
                                    issueDt,
                                    DateUtil.DATE_FORMAT2
                                ) ?: "", null
                            )
                            itemDataMap[ItemEnum.EXPIRE_DATE] = MainItemData<Any>(
                                esDate, null
                            )
                            // The form is refreshed before the image map changes, so the back
                            // side's dates and authority show even if the following !! throws.
                            goView(itemDataMap)
                            var mapx = mainModel.getIDImage().value
                            mapx!!.put("fan", imgPath ?: "")
                            mainModel.getIDImage().value = mapx
                        }
                    } else {
                        EToast.showToast("身份证识别信息错误，请再次识别")
                    }
                }
            }
        } catch (e: NullPointerException) {
            EToast.showToast("身份证识别信息不全，请再次识别")
        } catch (e: ClassCastException) {
            EToast.showToast("身份证识别信息不全，请再次识别")
        } catch (e: IllegalStateException) {
            EToast.showToast("身份证识别信息不全，请再次识别")
        }


    }

    /**
     * Issue-date picker. A chosen moment later than now is rejected with a toast and the map is
     * left as it was; otherwise the date is stored through format with a null tag.
     */
    private fun onDataSelect() {
        val tpv = TimePickerBuilder(
            this@MainActivity,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    if (date!!.time > Date().time) {
                        EToast.showToast("无效日期")
                        return
                    }
                    itemDataMap[ItemEnum.SING_DATE] =
                        MainItemData(format.format(date), null)
                    goView(itemDataMap)
                }
            })
            .setTitleText("请选择日期")
            .setTitleSize(18)
            .setTitleColor(getResources().getColor(com.zdtx.todo.widget.R.color.c141413))
            .setTitleBgColor(getResources().getColor(com.zdtx.todo.widget.R.color.white))
            .setType(booleanArrayOf(true, true, true, false, false, false))//年月日时分秒 的显示与否，不设置则默认全部显示
            .setCancelText("取消")
            .setCancelColor(getResources().getColor(com.zdtx.todo.widget.R.color.cB8B8B8))
            .setSubmitText("确定")
            .setSubmitColor(getResources().getColor(com.zdtx.todo.widget.R.color.cF7E00B))
            .setContentTextSize(20)
            .setTextColorOut(getResources().getColor(com.zdtx.todo.widget.R.color.c141413))
            .setLineSpacingMultiplier(3.0F)
            .setItemVisibleCount(7)
            .isAlphaGradient(true)
            .build()
        tpv.show()

    }

    /**
     * Expiry picker. A chosen moment earlier than now is rejected. The extra button set by
     * setAdcText stores the tapped view's trimmed text as the expiry instead of a date.
     */
    private fun onDataSelectx() {


        val tpv = IDTimePickerBuilder(
            this@MainActivity,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {

                    if (date!!.time < Date().time) {
                        EToast.showToast("已过有效期")
                        return
                    }
                    itemDataMap[ItemEnum.EXPIRE_DATE] =
                        MainItemData(format.format(date), null)
                    goView(itemDataMap)
                }
            }, object : OnAdcCallback {
                override fun onclickAdcView(v: View?) {
                    itemDataMap[ItemEnum.EXPIRE_DATE] =
                        MainItemData((v as TextView).text.toString().trim(), null)
                    goView(itemDataMap)
                }
            })
            .setTitleText("请选择日期")
            .setTitleSize(18)
            .setTitleColor(getResources().getColor(com.zdtx.todo.widget.R.color.c141413))
            .setTitleBgColor(getResources().getColor(com.zdtx.todo.widget.R.color.white))
            .setType(booleanArrayOf(true, true, true, false, false, false))//年月日时分秒 的显示与否，不设置则默认全部显示
            .setCancelText("取消")
            .setCancelColor(getResources().getColor(com.zdtx.todo.widget.R.color.cB8B8B8))
            .setSubmitText("确定")
            .setAdcText("长期")
            .setSubmitColor(getResources().getColor(com.zdtx.todo.widget.R.color.cF7E00B))
            .setContentTextSize(20)
            .setTextColorOut(getResources().getColor(com.zdtx.todo.widget.R.color.c141413))
            .setLineSpacingMultiplier(3.0F)
            .setItemVisibleCount(7)
            .isAlphaGradient(true)
            .build()
        tpv.show()
    }

    /**
     * The picker is built first and the nation list is fetched on every call. The listener
     * captures the local nzlist variable, so it indexes the list assigned in the response with
     * options1.
     */
    private fun onConditionsSelect() {
        var nzlist: List<NationListEntity.Data> = mutableListOf()


        var pv = OptionsPickerBuilder(this@MainActivity, object :
            OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                itemDataMap[ItemEnum.MZ] =
                    MainItemData(
                        nzlist[options1].name,
                        nzlist[options1].name
                    )
                goView(itemDataMap)
            }
        })
            .setTitleText("请选择民族")
            .setTitleSize(18)
            .setTitleColor(getResources().getColor(com.zdtx.todo.widget.R.color.c141413))
            .setTitleBgColor(getResources().getColor(com.zdtx.todo.widget.R.color.white))
            .setCancelText("取消")
            .setCancelColor(getResources().getColor(com.zdtx.todo.widget.R.color.cB8B8B8))
            .setSubmitText("确定")
            .setSubmitColor(getResources().getColor(com.zdtx.todo.widget.R.color.cF7E00B))
            .setContentTextSize(20)
            .setTextColorOut(getResources().getColor(com.zdtx.todo.widget.R.color.c141413))
            .setLineSpacingMultiplier(3.0F)
            .setItemVisibleCount(7)
            .isAlphaGradient(true)
            .build<NationListEntity.Data>()


        Kalle.get(UrlConfig.getNationList()).perform(object : SimpleCallback<NationListEntity>() {

            override fun onResponse(response: SimpleResponse<NationListEntity, String>?) {

                // The picker is filled and shown only when succeed() is non-null; otherwise the
                // progress dialog closes and no picker appears.
                if (null != response!!.succeed()) {
                    nzlist = response!!.succeed().data
                    pv.setPicker(nzlist)
                    pv.show()
                }

            }

            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onCancel() {
                super.onCancel()
                closeProgressDialog()
            }

            override fun onEnd() {
                super.onEnd()
                closeProgressDialog()
            }

            override fun onException(e: Exception?) {
                super.onException(e)
                closeProgressDialog()
            }
        })
    }

    /**
     * MAN maps to 男 with tag 1; any other choice maps to 女 with tag 2. The tag is the Int that
     * putData sends as cardSex.
     */
    private fun sexSelect() {
        val rxDialogChooseImage =
            RxDialogChooseImage(this, RxDialogChooseImage.LayoutType.NO_TITLE) {
                ELog.d(it.toString())
                itemDataMap[ItemEnum.SEX] =
                    MainItemData(
                        if (it == RxDialogChooseImage.ValueType.MAN) "男" else "女",
                        if (it == RxDialogChooseImage.ValueType.MAN) 1 else 2
                    )
                goView(itemDataMap)
            }
        rxDialogChooseImage.show()
    }

    /**
     * The ZB test is the same as in doCreateEvent, so saving uses the endpoint that matches the
     * one used for loading.
     */
    override fun onButtomBtnOnclick() {
        putData(mTdCOde == AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.ZB.value)
    }
}
