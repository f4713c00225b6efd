/*
 * Drives a wallet withdrawal screen: the user picks a payout channel, types an amount, and the
 * cash-out request is sent after one of three checks, which are an SMS code, a payment password or
 * a face check. On start-up the wallet data is loaded first, then the channel list, and the
 * default channel is selected, which fills the labels and clears the amount field. The amount
 * field's filter and watchers keep the text to a money format and decide whether the next button
 * is enabled; the button's tag holds that decision. Pressing the enabled button asks the server
 * which check applies. The check then leads to a cash-out call that opens the bill detail screen
 * on success.
 */
package com.seltalio.plugin.wallet

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.app.AlertDialog

import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.dialog.SimpleDialog_1
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor
import com.seltalio.plugin.afinal.activity.BaseActivity
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.web.faceid.FaceIDWebXActivity
import com.seltalio.plugin.wallet.bill.BillDetailActivity
import com.seltalio.plugin.wallet.dialog.RxDialogEditSureCancel
import com.seltalio.plugin.wallet.dialog.RxDialogPasswordCancel
import com.seltalio.plugin.wallet.dialog.RxDialogSetPassword
import com.seltalio.plugin.wallet.dialog.RxDialogTxTongdao
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity
import com.seltalio.plugin.wallet.entity.IsMegvifaceEntity
import com.seltalio.plugin.wallet.entity.TixianEntity
import com.seltalio.plugin.wallet.entity.WalletListEntity
import com.seltalio.plugin.wallet.password.AuthenticationActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

//提现
class WithdrawalActivity : BaseActivity(){
    override fun getLayoutId(): Int? {
        return R.layout.activity_withdrawal
    }

    /**
     * Updated only when the typed amount passes both range checks in afterTextChanged, so after
     * invalid input it keeps the last valid value. The button is disabled in that state. It is in
     * the same unit as servicePrice and the channel amount.
     */
    internal var outMoneyBalance : Long = 0//当前输入转出金额
    /**
     * Fee taken from the wallet data. The minimum allowed withdrawal is servicePrice + 1, both in
     * the hint and in the range check.
     */
    var servicePrice : Long = 0//服务费
    /**
     * Phone of the selected channel, passed to the SMS and password dialogs.
     */
    var tongdao_phone: String = ""
    var rxDialogEditSureCancel: RxDialogEditSureCancel? = null
    var rxDialogEditPasswordCancel: RxDialogPasswordCancel? = null
    /**
     * Holds only the channels whose isPayOpen is true. Its indexes are the ones the channel dialog
     * reports back to selectData.
     */
    var tongdaoList:List<AccountSysGetUserPassWaysEntity.Data.Bank?> = ArrayList<AccountSysGetUserPassWaysEntity.Data.Bank?>()
    /**
     * Currently selected channel. Its amount is the withdrawable balance, and it is null until a
     * channel matches the default code.
     */
    var payPassageWayBean: AccountSysGetUserPassWaysEntity.Data.Bank?= null
    /**
     * True only when the wallet data reports isExistsPayPassword as "1". It chooses between the
     * password dialog and the SMS or set-password paths.
     */
    var isExistsPayPassword:Boolean = false

    /**
     * initView must run before getData, because the data callbacks write into views and rely on
     * the listeners and the false button tag already being in place.
     */
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
        getData()
    }

    /**
     * Loads the payout channels and selects the server's default one. If the default code is not
     * among the open channels, nothing is selected and payPassageWayBean stays null.
     */
    private fun initData() {
        Kalle.post(UrlConfig.getAccountSysGetUserPassWays()).perform(object :
            SimpleCallback<AccountSysGetUserPassWaysEntity>() {
            override fun onResponse(response: SimpleResponse<AccountSysGetUserPassWaysEntity, String>) {
                if (response.isSucceed()) {
                    // With no channels, or with no default code, the method stops after a toast
                    // and the list keeps its previous contents.
                    if (response.succeed().data?.bank.isNullOrEmpty()){
                        EToast.showToast("暂无通道")
                        return
                    }
                    if (response.succeed().data?.payPassagewayCode.isNullOrEmpty()){
                        EToast.showToast("暂无默认通道")
                        return
                    }
                    // A null entry or a null isPayOpen counts as closed and is dropped.
                    tongdaoList = (response.succeed().data?.bank ?: ArrayList()).filter { bank -> bank?.isPayOpen ?: false }
                    val payPassagewayCode: String = response.succeed().data?.payPassagewayCode ?: ""
                    // Every open channel whose code equals the default is selected in turn. With
                    // duplicates, the last match wins.
                    tongdaoList.forEachIndexed { index, bank ->
                            if (payPassagewayCode == (bank?.payPassagewayCode ?: "")) {
                                selectData(index, bank)
                            }
                    }
                }
            }
        })
    }

    /**
     * Marks one channel as selected and resets the amount entry for it. The index must point into
     * tongdaoList, because the non-null assertions run on that list.
     */
    private fun selectData(
        index: Int,
        data: AccountSysGetUserPassWaysEntity.Data.Bank?
    ) {
        payPassageWayBean = data
        // Clears the flag on every entry, so exactly one channel carries select = true, which the
        // channel dialog can show.
        for ((index, o) in tongdaoList.withIndex()) {
            tongdaoList[index]!!.select = false
        }
        tongdaoList[index]!!.select = true
        // data is assigned before this check, so a null channel still changes the flags but leaves
        // the labels as they were.
        if (payPassageWayBean != null){
            findViewById<TextView>(R.id.tv_tongdao_content).setText(payPassageWayBean?.payPassagewayName ?: "")
            findViewById<TextView>(R.id.tv_rit).setText(data?.bankName ?: "")
            tongdao_phone = data?.payPassagewayphone ?: ""
            // Clearing the text fires afterTextChanged with an empty string. That resets the
            // balance message and disables the button, so an amount typed for the old channel is
            // never reused.
            findViewById<AppCompatEditText>(R.id.et_sub).setText("")
            // The hint shows the minimum, servicePrice + 1. For example, a fee of 200 gives 201,
            // formatted by FinalKit.getNoMoreThanTwoDigits.
            findViewById<AppCompatEditText>(R.id.et_sub).setHint(
                "输入提现金额,最少" + FinalKit.getNoMoreThanTwoDigits(servicePrice + 1) + "元"
            ) //设置提示字符串
            findViewById<TextView>(R.id.tv_jine_msg).setText("可提现金额￥" + FinalKit.getNoMoreThanTwoDigits(payPassageWayBean?.amount ))
            findViewById<TextView>(R.id.tv_all_select).setText("全部提现")
        }
    }

    /**
     * servicePrice and isExistsPayPassword are set inside the callback before initData runs,
     * because selectData uses servicePrice for the hint.
     */
    fun getData() {
        App.get().getWalletData(true) { entity ->
            isExistsPayPassword = entity?.isExistsPayPassword == "1"
            servicePrice = entity?.servicePrice ?: 0
            initData()
        }
    }


    /**
     * Shows the "withdraw all" link and uses the grey message colour for a valid state. For an
     * error it hides the link and turns the message red.
     */
    fun select(isSelect:Boolean){
        findViewById<TextView>(R.id.tv_all_select).setVisibility(if (isSelect) View.VISIBLE else View.GONE)
        findViewById<TextView>(R.id.tv_jine_msg).setTextColor(if (isSelect) getContext()!!.resources.getColor(com.zdtx.todo.widget.R.color.cA3A3A6) else getContext()!!.resources.getColor(com.zdtx.todo.widget.R.color.cFF1B0B))
    }

    /**
     * The boolean tag stored here is the only enabled/disabled state that the next button's click
     * handler reads. The drawable and text colour only mirror it.
     */
    fun selectBtn(isSelect:Boolean){
        findViewById<TextView>(R.id.tv_root).setTag(isSelect)
        findViewById<TextView>(R.id.tv_root).setBackground( getContext()!!.resources!!.getDrawable(if (isSelect) R.drawable.shape_color_f7e00b_radius_all6 else R.drawable.shape_color_fdf7bf_radius_all6))
        findViewById<TextView>(R.id.tv_root).setTextColor( if (isSelect) getContext()!!.resources!!.getColor(com.zdtx.todo.widget.R.color.c141413) else getContext()!!.resources!!.getColor(com.zdtx.todo.widget.R.color.c90908E))
    }

    /**
     * Wires every listener on the screen. The amount field is guarded at three stages: the filter
     * drops keystrokes, onTextChanged rewrites the text, and afterTextChanged validates the range.
     */
    fun initView() {
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).setText("提现")
        findViewById<TextView>(R.id.tv_left).setText("到账银行卡")
        findViewById<TextView>(R.id.tv_rit).setText("银行名称")
        // Fills in the whole channel balance. The watcher then validates it like typed text.
        findViewById<TextView>(R.id.tv_all_select).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.et_sub).setText(FinalKit.getNoMoreThanTwoDigits(payPassageWayBean?.amount).toString())
        }
        // Returning null keeps the typed input, "" drops it, and any other value replaces it.
        findViewById<AppCompatEditText>(R.id.et_sub).setFilters(
            arrayOf(
                InputFilter { source, start, end, dest, dstart, dend ->
                if (source == "." && dest.toString().length == 0) {
                    return@InputFilter "0."
                }
                // The substring from the dot includes the dot. "12.3" gives ".3" (length 2) and is
                // accepted, while "12.34" gives ".34" (length 3), so every further insertion is
                // dropped.
                if (dest.toString().contains(".")) {
                    val index: Int = dest.toString().indexOf(".")
                    val mlength: Int = dest.toString().substring(index).length
                    if (mlength == 3) { //小数点后有两个数字了（包括点），不能输入了
                        return@InputFilter ""
                    }
                }
                null
            })
        )

        // Calls to setText inside this watcher re-enter it with the new text, so each correction
        // is checked again on that pass.
        findViewById<AppCompatEditText>(R.id.et_sub).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The outer catches turn any index error into a toast about two decimal places, and
            // any other exception into a generic invalid-input toast.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (s.toString().contains(".")) {
                        // Digits after the dot are length - 1 - indexOf("."). For "1.234" that is
                        // 5 - 1 - 1 = 3 > 2, so the text is cut to index 0..4, giving "1.23".
                        if (s!!.length - 1 - s.toString().indexOf(".") > 2) {
                            findViewById<AppCompatEditText>(R.id.et_sub).setText(
                                s.toString().subSequence(
                                    0,
                                    s.toString().indexOf(".") + 2 + 1
                                )
                            )
                            findViewById<AppCompatEditText>(R.id.et_sub).setSelection(s.toString().length - 1)
                        }
                    }
                    var str = s.toString().trim().substring(0)
                    if (str == ".") {
                        findViewById<AppCompatEditText>(R.id.et_sub).setText("0$s")
                    }
                    // A leading zero may only be followed by a dot. "05" is cut back to "0" and
                    // the method returns, while "0.5" passes.
                    if (s.toString().startsWith("0") && s.toString().trim()
                            .length > 1
                    ) {
                        if (s.toString().substring(1, 2) != ".") {
                            findViewById<AppCompatEditText>(R.id.et_sub).setText(
                                s.toString().subSequence(
                                    0,
                                    1
                                )
                            )
                            return
                        }
                    }
                    // 非法输入 输入金额超过限制
                    try{
                        // Without a dot, indexOf returns -1, so the end index is 10 and the text
                        // is cut to its first 10 characters. With a dot, the end index can go past
                        // the length, and the inner catch then leaves the text unchanged.
                        if (s.toString().length > 10) {
                            findViewById<AppCompatEditText>(R.id.et_sub).setText(
                                s.toString().subSequence(
                                    0,
                                    s.toString().indexOf(".") + 10 + 1
                                )
                            )
                            findViewById<AppCompatEditText>(R.id.et_sub).setSelection(s.toString().length - 1)
                        }
                    }catch (e : IndexOutOfBoundsException){
                    }
                } catch (e: IndexOutOfBoundsException) {
                    EToast.showToast("不能超过小数点两位哦")
                } catch (e: Exception) {
                    EToast.showToast("非正常输入")
                }
            }

            // Converts the text and sorts it into three cases: above the channel balance, below
            // servicePrice + 1, or valid. Only the valid case stores outMoneyBalance and enables
            // the button.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.toString().length > 0) {
                    try {
                        // The text is converted by FinalKit.CorrectYuan2FenTxt into the same unit
                        // as servicePrice and the channel amount.
                        val shuru: Long = FinalKit.CorrectYuan2FenTxt(s.toString())//转分
                        val number = shuru
                        // With no channel selected the limit is 0, so every positive amount
                        // reports as exceeding the balance. For example, with a balance of 10000
                        // and a fee of 200, 20000 is too high, 150 is below 201, and 5000 is
                        // accepted.
                        if (number > (payPassageWayBean?.amount ?: 0)) { //输入金额超出余额
                            findViewById<TextView>(R.id.tv_jine_msg).setText("输入金额超出余额")
                            select(false)

                            selectBtn(false)
                        } else if (number < servicePrice + 1) {
                            findViewById<TextView>(R.id.tv_jine_msg).setText("输入金额低于最小提现额")
                            select(false)
                            selectBtn(false)
                        } else {
                            // The amount is stored only after both range checks pass. The dialogs
                            // and the face check later read this value as the withdrawal amount.
                            outMoneyBalance = number
                            findViewById<TextView>(R.id.tv_jine_msg).setText("可提现金额￥" + FinalKit.getNoMoreThanTwoDigits(payPassageWayBean?.amount))
                            select(true)
                            selectBtn(true)
                        }
                    } catch (e: NumberFormatException) {
                        EToast.showToast("非正常输入,自动校正")
                    }catch (e: Exception) {
                        EToast.showToast("非正常输入")
                    }
                }else{
                    // An empty field shows the balance message in the normal colour but keeps the
                    // button disabled.
                    findViewById<TextView>(R.id.tv_jine_msg).setText("可提现金额￥" + FinalKit.getNoMoreThanTwoDigits(payPassageWayBean?.amount))
                    select(true)
                    selectBtn(false)
                }
            }
        })
        findViewById<TextView>(R.id.tv_root).setText("下一步")
        // The tag is set to false before any click can happen. This means the cast in the click
        // handler always finds a Boolean.
        findViewById<TextView>(R.id.tv_root).setTag(false)
        findViewById<TextView>(R.id.tv_root).setOnClickListener {
            val tag = findViewById<TextView>(R.id.tv_root).tag
            // A false tag makes the click do nothing, so the verification step starts only for an
            // amount that afterTextChanged has accepted.
            if (tag as Boolean){
                getIsMegviiFace()
            }
        }
        findViewById<TextView>(R.id.tv_tongdao_content).setOnClickListener {
            // The channel picker opens only once initData has kept at least one open channel.
            if (tongdaoList.isNullOrEmpty()){
                return@setOnClickListener
            }
            val tongdao = RxDialogTxTongdao(this, 1f, Gravity.BOTTOM)
            tongdao.setFullScreenWidth()
            // The dialog's choice goes through selectData, which resets the amount field for the
            // new channel.
            tongdao.setCallback { index, data ->
                selectData(index, data)
            }
            tongdao.show(tongdaoList)
        }
    }

    /**
     * Asks the server which check applies. A faceRecognitionEnabled of exactly 0 leads to the
     * password dialog (if a password exists) or the SMS dialog. Any other value, including null,
     * leads to the face-check prompt.
     */
    fun getIsMegviiFace() {
        Kalle.post(UrlConfig.getGetIsMegviiFace())
            .perform(object : SimpleCallback<IsMegvifaceEntity>() {
                override fun onResponse(response: SimpleResponse<IsMegvifaceEntity, String>) {
                    if (response.isSucceed()) {
                        if (response.succeed()?.data?.faceRecognitionEnabled == 0) {
                            if (isExistsPayPassword){
                                onPasswordSelect()
                            }else{
                                //手机号（短信）
                                onButtomBtnOnclick(true)
                            }
                        } else {
                            // The fullName from the response is later passed to the face-check
                            // screen as "name".
                            permissionFaceID(response.succeed()?.data?.fullName ?: "")
                        }
                    }
                }
            })
    }

    //短信验证方式
    fun onButtomBtnOnclick(showPsw: Boolean) {
        // A dialog that is showing is reused, and otherwise a new one is built with the current
        // channel phone. All settings below are applied again each time either way.
        if (rxDialogEditSureCancel == null || !rxDialogEditSureCancel!!.isShowing) {
            rxDialogEditSureCancel = RxDialogEditSureCancel(getContext(), tongdao_phone)
        }
        rxDialogEditSureCancel!!.titleView.setBackgroundResource(R.drawable.shape_color_ffffff_radius_all6)
        rxDialogEditSureCancel!!.showPsw = showPsw
        rxDialogEditSureCancel!!.setTitle("请输入短信验证码")
        // The dialog receives the amount and fee as they are now. The cash-out request then reads
        // the amount back from the dialog through mtvVel.
        rxDialogEditSureCancel!!.mtvVel = outMoneyBalance
        rxDialogEditSureCancel!!.svcVel = servicePrice
        rxDialogEditSureCancel!!.setInter(object : RxDialogEditSureCancel.RxDialogEditSureCancelInter {
            override fun onFinish(str: String?) {
                // The SMS path sends a GET request with the amount, the code typed in the dialog
                // and the channel code.
                Kalle.get(UrlConfig.getCashOut()).param("amount", rxDialogEditSureCancel!!.mtvVel)
                    .param("verifyCode", str).param("payPassagewayCode", payPassageWayBean?.payPassagewayCode)
                    .perform(object : SimpleCallback<TixianEntity>() {
                        override fun onResponse(response: SimpleResponse<TixianEntity, String>) {
                            // Success needs both non-null data and status "1". Everything else
                            // goes to the failure branch, which uses response.failed().
                            if (response.succeed()?.data != null && response.succeed().status == "1") {
                                rxDialogEditSureCancel!!.cancel()
                                // The elvis binds tighter than ==, so a null isNeedSmsCode becomes
                                // 1 and counts as not finished. Only 0 opens the bill detail for
                                // outId, with tableType "3" and type "2", and closes this screen.
                                if (response.succeed().data?.isNeedSmsCode ?: 1 == 0) {
                                    val intent =
                                        Intent(getContext()!!, BillDetailActivity::class.java)
                                    intent.putExtra(
                                        "bean", WalletListEntity.Data.ListEntity(
                                            id =  response.succeed()?.data?.outId ?: 0,
                                            tableType = "3",
                                            type = "2"
                                        ).toJson()
                                    )
                                    intent.putExtra("type", true)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    // A message containing 合同 is left without a toast, both here
                                    // and in the failure branch below.
                                    if ((response.succeed().data?.isNeedSmsCodeMsg ?: "").contains("合同")){
                                        return
                                    }
                                    EToast.showToast(response.succeed().data?.isNeedSmsCodeMsg ?: "提现失败")
                                }
                            } else {
                                if ((response.failed() ?: "").contains("合同")){
                                    return
                                }
                                EToast.showToast(response.failed())
                            }
                        }

                        // Each request shows the progress dialog when it starts. onEnd, onCancel
                        // and onException all close it, so it is closed on every exit.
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

            // Switching away from SMS goes to password entry when a password exists, and otherwise
            // to the set-password prompt.
            override fun onGoPassWord() {
                if (isExistsPayPassword){
                    onPasswordSelect()
                }else{
                    setPassword()//设置密码
                }
            }
        })
        rxDialogEditSureCancel!!.show()
    }

    //支付密码方式
    private fun onPasswordSelect() {
        // Same reuse rule as the SMS dialog: a new password dialog is built unless the current one
        // is still showing.
        if (rxDialogEditPasswordCancel == null || !rxDialogEditPasswordCancel!!.isShowing) {
            rxDialogEditPasswordCancel = RxDialogPasswordCancel(getContext())
        }
        rxDialogEditPasswordCancel!!.titleView.setBackgroundResource(R.drawable.shape_color_ffffff_radius_all6)
        rxDialogEditPasswordCancel!!.setTitle("请输入支付密码")
        rxDialogEditPasswordCancel!!.mtvVel = outMoneyBalance
        rxDialogEditPasswordCancel!!.svcVel = servicePrice
        // The password dialog offers three ways out: submit the password, switch to SMS, or the
        // forgotten-password route. The switch and forgotten-password routes cancel this dialog
        // first.
        rxDialogEditPasswordCancel!!.setInter(object : RxDialogPasswordCancel.RxDialogEditPasswordInter {
            override fun onFinish(str: String?) {
                // The password path sends a POST request with the amount, the typed password and
                // the channel code.
                Kalle.post(UrlConfig.getCashOut()).param("amount", rxDialogEditPasswordCancel!!.mtvVel)
                    .param("payPassword", str).param("payPassagewayCode", payPassageWayBean?.payPassagewayCode)
                    .perform(object : SimpleCallback<TixianEntity>() {
                        override fun onResponse(response: SimpleResponse<TixianEntity, String>) {
                            if (response.succeed()?.data != null && response.succeed().status == "1") {
                                rxDialogEditPasswordCancel!!.cancel()
                                // Here a null isNeedSmsCode becomes -1. Only 0 completes the
                                // withdrawal, and 1 asks for an SMS code. Any other value changes
                                // nothing on screen.
                                if (response.succeed().data?.isNeedSmsCode ?: -1 == 0) {
                                    val intent =
                                        Intent(getContext()!!, BillDetailActivity::class.java)
                                    intent.putExtra(
                                        "bean", WalletListEntity.Data.ListEntity(
                                            id = response.succeed().data?.outId ?: 0,
                                            tableType = "3",
                                            type = "2"
                                        ).toJson()
                                    )
                                    intent.putExtra("type", true)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    //验证码
                                    if ((response.succeed().data?.isNeedSmsCode ?: -1) == 1) {
                                        EToast.showToast(
                                            response.succeed().data?.isNeedSmsCodeMsg ?: "提现失败"
                                        )
                                        // The SMS dialog is opened with showPsw set to false when
                                        // the server requests a code after the password step.
                                        onButtomBtnOnclick(false)
                                    }
                                }
                            } else {
                                if ((response.failed() ?: "").contains("合同")){
                                    return
                                }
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

            // Cancels the password dialog before the SMS dialog opens, so only one of the two is
            // on screen.
            override fun onGoYanCode() {
                rxDialogEditPasswordCancel!!.cancel()
                onButtomBtnOnclick(true)
            }

            // The forgotten-password route only opens AuthenticationActivity. The withdrawal is
            // not resumed from here.
            override fun onWangjiPassword() {
                rxDialogEditPasswordCancel!!.cancel()
                val intent = Intent(getContext()!!, AuthenticationActivity::class.java)
                startActivity(intent)
            }
        })
        // The phone is set after the callbacks, right before show, so it always comes from the
        // channel that is currently selected.
        rxDialogEditPasswordCancel!!.setPhone(tongdao_phone)
        rxDialogEditPasswordCancel!!.show()
    }

    //人脸识别方式
    private fun onFaceIDSelect(bizId: String) {
        // The face path sends no amount, only the bizId returned by the face screen and the
        // channel code. The amount was passed to that screen when it was started.
        Kalle.get(UrlConfig.getCashOut()).param("bizId", bizId).param("payPassagewayCode", payPassageWayBean?.payPassagewayCode)
            .perform(object : SimpleCallback<TixianEntity>() {
                override fun onResponse(response: SimpleResponse<TixianEntity, String>) {
                    if (response.succeed()?.data != null && response.succeed().status == "1") {
                        // The handling matches the password path: 0 completes, 1 falls back to an
                        // SMS code, and any other value leaves the screen as it is.
                        if (response.succeed().data?.isNeedSmsCode ?: -1 == 0) {
                            val intent = Intent(getContext()!!, BillDetailActivity::class.java)
                            intent.putExtra(
                                "bean", WalletListEntity.Data.ListEntity(
                                    id = response.succeed().data?.outId ?: 0,
                                    tableType = "3",
                                    type = "2"
                                ).toJson()
                            )
                            intent.putExtra("type", true)
                            // The extra isFace is set only on this path, so the bill detail screen
                            // receives it only after a face check.
                            intent.putExtra("isFace", true)
                            startActivity(intent)
                            finish()
                        } else {
                            //验证码
                            if (response.succeed().data?.isNeedSmsCode ?: -1  == 1) {
                                EToast.showToast(response.succeed().data?.isNeedSmsCodeMsg ?: "提现失败")
                                onButtomBtnOnclick(false)
                            }
                        }
                    } else {
                        if ((response.failed() ?: "").contains("合同")){
                            return
                        }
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
     * Prompts for a missing payment password. One choice falls back to SMS verification, and the
     * other cancels and opens AuthenticationActivity.
     */
    private fun setPassword() {
        var rxDialogSetPassword : RxDialogSetPassword = RxDialogSetPassword(getContext())
        rxDialogSetPassword.setInter(object : RxDialogSetPassword.RxDialogSetPasswordInter {
            override fun onWangjiPassword() {
                rxDialogSetPassword.cancel()
                onButtomBtnOnclick(true)
            }

            override fun onSetPassword() {
                rxDialogSetPassword.cancel()
                val intent = Intent(getContext()!!, AuthenticationActivity::class.java)
                startActivity(intent)
            }
        })
        rxDialogSetPassword.show()
    }


    /**
     * Shows a risk prompt before the face check. Only the right button continues, by querying the
     * face-check endpoint again and, on success, asking for the camera and microphone.
     */
    fun permissionFaceID(name:String) {
        var simpleDialog_one = SimpleDialog_1(this@WithdrawalActivity)
        simpleDialog_one.setTitleTxt("风险提示")
        simpleDialog_one.setLeftTxt("暂不验证")
        simpleDialog_one.setRitTxt("去验证")
        simpleDialog_one.setConentTxt("由于平台长时间未联系到您，无法验证您的身份，" +
                "为了保证资金安全，需要您通过人脸识别进行身份验证")
        simpleDialog_one.setShowClose(false)
        simpleDialog_one.setCallback(object : SimpleDialog_1.SimpleDialogCallback {
            override fun ritClick() {
                Kalle.post(UrlConfig.getGetIsMegviiFace())
                    .perform(object : SimpleCallback<IsMegvifaceEntity>() {
                        override fun onResponse(response: SimpleResponse<IsMegvifaceEntity, String>) {
                            if (response.isSucceed()) {
                                XXPermissions.with(this@WithdrawalActivity)
                                    .permission(Manifest.permission.CAMERA)
                                    .permission(Manifest.permission.RECORD_AUDIO)
                                    .interceptor(PermissionXInterceptor())
                                    .request(object : OnPermissionCallback {
                                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                            // Partial grants stop the flow with a toast. The face
                                            // screen starts only when both permissions are
                                            // granted.
                                            if (!allGranted) {
                                                EToast.showToast("获取部分权限成功，但部分权限未正常授予")
                                                return
                                            }
                                            ELog.d("授权成功")
                                            // The face screen receives the name, the channel id (0
                                            // when none is selected), the channel code and
                                            // outMoneyBalance as a string. Its result comes back
                                            // through doActivityResultEvent under FACEID_CODE.
                                            startActivityForResult(
                                                Intent(
                                                    this@WithdrawalActivity,
                                                    FaceIDWebXActivity::class.java
                                                ).putExtra("name", name).putExtra("id",payPassageWayBean?.id ?: 0).putExtra("payPassagewayCode",payPassageWayBean?.payPassagewayCode ?: "").putExtra("amount","$outMoneyBalance"),
                                                FACEID_CODE

                                            )
                                        }

                                        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                                            // For permissions denied permanently, the dialog
                                            // offers to open the app's permission settings. An
                                            // ordinary denial only shows a notice.
                                            if (doNotAskAgain) {
                                                val dialog =
                                                    AlertDialog.Builder(this@WithdrawalActivity)
                                                dialog.setMessage("被永久拒绝授权，您需要去应用程序设置当中手动开启权限")
                                                dialog.setPositiveButton("去开启") { dialog, which ->
                                                    XXPermissions.startPermissionActivity(
                                                        this@WithdrawalActivity,
                                                        permissions
                                                    )
                                                    SensorsDataAutoTrackHelper.trackDialog(
                                                        dialog,
                                                        which
                                                    )
                                                }
                                                dialog.setNegativeButton("拒绝", null)
                                                val dialog1 = dialog.create()
                                                dialog1.setCanceledOnTouchOutside(false)
                                                dialog1.show()
                                            } else {
                                                val dialog = AlertDialog.Builder(this@WithdrawalActivity)
                                                dialog.setMessage("开启权限失败,可能会影响您的正常使用")
                                                dialog.setPositiveButton("知道了", null)
                                                val dialog1 = dialog.create()
                                                dialog1.setCanceledOnTouchOutside(false)
                                                dialog1.show()
                                            }
                                        } })
                            }
                        }
                    })
            }
            // The "not now" button has an empty callback, so no request is sent from it.
            override fun leftClick() {

            }
        })
        simpleDialog_one.show()
    }

    /**
     * Request code that ties the face screen's result back to this activity.
     */
    companion object {
        val FACEID_CODE: Int = 101
    }

    /**
     * Only a FACEID_CODE result with RESULT_OK goes on to the cash-out. Cancelled or other results
     * are ignored.
     */
    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            FACEID_CODE -> { //提现跳过来的
                if (resultCode == RESULT_OK) {
                    // A missing bizId becomes an empty string, and the request is sent anyway.
                    val bizId = data?.getStringExtra("bizId") ?: ""
                    onFaceIDSelect(bizId)
                }
            }
        }
    }
}
