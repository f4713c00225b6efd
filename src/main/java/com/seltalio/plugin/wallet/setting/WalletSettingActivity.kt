/*
 * Shows the wallet's payment settings. It reads from the launching intent whether a password is
 * already set, labels the password row to match, and sends a click on that row to either the
 * change/forget screen or the authentication screen. The tv_button toggle mirrors a cash-out
 * status that initData fetches each time doStartEvent runs. A click on the toggle first posts to
 * UrlConfig.getValidaFace(). Only if that succeeds does updata send the new cashOutType and then
 * show either an RxDialogAuthTx or a toast.
 */
package com.seltalio.plugin.wallet.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.dialog.RxDialogAuthTx
import com.seltalio.plugin.wallet.entity.CashStatusEntity
import com.seltalio.plugin.wallet.password.AuthenticationActivity
import com.seltalio.plugin.wallet.password.PasswordChangAndForgetActivity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class WalletSettingActivity : EaseActivity() {

    /**
     * Read once in doCreateEvent from the "seting" intent extra, defaulting to false when the
     * extra is absent. It chooses the status label, whether mark_text is visible and which screen
     * the row opens.
     */
    var seting :Boolean = false //是否已经设置密码
    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_setting
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        seting =  intent.getBooleanExtra("seting",false)
        //左侧返回
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "支付设置"
        // Both views follow the same flag in opposite senses: seting false gives the first status
        // string with mark_text visible, and seting true gives the second string with mark_text
        // gone.
        findViewById<AppCompatTextView>(R.id.sb_text).text = if(!seting) "未设置 " else "已设置 "
        findViewById<AppCompatTextView>(R.id.mark_text).visibility = if(seting) View.GONE else View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tv_title_1).setOnClickListener {
            if(seting){
                //修改 重置密码
                startActivity(Intent(this, PasswordChangAndForgetActivity::class.java))
            }else{

                //去设置
                startActivity(Intent(this@WalletSettingActivity,AuthenticationActivity::class.java))

            }
        }

        //自动提现按钮
        findViewById<AppCompatTextView>(R.id.tv_button).setOnClickListener {
            // The current selected state decides the request: selected sends cashOutType 1 and
            // unselected sends 2. The toggle is not flipped here; updata changes it only after the
            // server answers.
            if(findViewById<AppCompatTextView>(R.id.tv_button).isSelected){
                ageUpdataClose(1)
            }else{
                ageUpdataOpen(2)
            }
        }

    }

    override fun doStartEvent() {
        super.doStartEvent()
        initData()
    }

    /**
     * Fetches the cash-out status and marks tv_button selected only when the returned data equals
     * 2. For example, data 1 leaves it unselected and data 2 selects it. A failed request, a null
     * body or null data returns early and leaves the button as it was. A progress dialog covers
     * the request from onStart to onEnd.
     */
    fun initData(){

        Kalle.get(UrlConfig.getGetCashStatus())
                .perform(object : SimpleCallback<CashStatusEntity>() {

                    override fun onResponse(response: SimpleResponse<CashStatusEntity, String>) {
                        if (response.isSucceed) {
                          val  entity = response.succeed()?: return
                           val  type = response.succeed().data ?: return

                            findViewById<AppCompatTextView>(R.id.tv_button).isSelected = type == 2
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }

                })

    }

    /**
     * Like ageUpdataOpen, this posts to UrlConfig.getValidaFace() and calls updata with the given
     * type only if that request succeeds. On failure nothing changes, and no progress dialog is
     * shown for this request.
     */
    private fun ageUpdataClose(cashOutType:Int){
        Kalle.post(UrlConfig.getValidaFace())
                .perform(object : SimpleCallback<String>() {
                    override fun onResponse(response: SimpleResponse<String, String>) {
                        if (response.isSucceed) {
                            updata(cashOutType)
                        }
                    }
                })
    }
    private fun ageUpdataOpen(cashOutType:Int){
        Kalle.post(UrlConfig.getValidaFace())
                .perform(object : SimpleCallback<String>() {
                    override fun onResponse(response: SimpleResponse<String, String>) {
                        if (response.isSucceed) {
                            updata(cashOutType)
                        }
                    }
                })

    }

    /**
     * Sends cashOutType as a request parameter. On success it selects tv_button when the sent type
     * is 2, so the toggle follows the requested value rather than one read back from the server.
     * The response data then picks the follow-up: data 1 opens a dialog that an outside touch
     * can't dismiss, and null or any other value shows a toast for the new state.
     */
    fun updata(cashOutType:Int){
        Kalle.get(UrlConfig.getUpdateCashOutStatus())
                .param("cashOutType",cashOutType)
                .perform(object : SimpleCallback<CashStatusEntity>() {

                    override fun onResponse(response: SimpleResponse<CashStatusEntity, String>) {
                        if (response.isSucceed) {

                            findViewById<AppCompatTextView>(R.id.tv_button).isSelected = cashOutType == 2
                            val type = response.succeed().data
                            if(type != null && type ==1){
                                val mRxDialogAuthTx =
                                        RxDialogAuthTx(this@WalletSettingActivity.getActivity())
                                mRxDialogAuthTx.setInter(object : RxDialogAuthTx.RxDialogAuthTxInter{
                                    override fun onMainSet() {
                                        mRxDialogAuthTx.cancel()
                                    }

                                    override fun onOtherSet() {

                                    }
                                })
                                mRxDialogAuthTx.setType(5)
                                mRxDialogAuthTx.setCanceledOnTouchOutside(false)
                                mRxDialogAuthTx.show()
                            }else{
                                EToast.showToast(if(cashOutType == 2)"已开启自动提现" else "已关闭自动提现")
                            }
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }

                })

    }


}
