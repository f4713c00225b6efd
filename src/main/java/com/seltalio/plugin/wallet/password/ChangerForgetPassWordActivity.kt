/*
 * Runs a three-step pay-password change on one screen layout: verify the current password, enter a
 * new one, then confirm it. Each step is a separate instance of this activity, launched with its
 * step type under INTENT_KAY, and each instance finishes itself once it launches the next step.
 * doCreateEvent reads the step type and builds a list with an app bar followed by a password-entry
 * adapter, and changerUI then sets that list's titles and input mode. When the entry adapter
 * reports finished input through onEditFinish, the value goes to the server call for the current
 * step, and a successful response advances to the next step. The new password travels from the
 * second step to the third as an intent extra so the third step can compare the two entries.
 */
package com.seltalio.plugin.wallet.password

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.httplibr.util.JsonBodyUtil
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.WalletActivity
import com.seltalio.plugin.wallet.component.SetPassWordAdapter
import com.seltalio.plugin.wallet.component.SetPassWordAdapterCallback
import com.seltalio.plugin.wallet.component.SetPassWordAdapterEnum
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.seltalio.plugin.wallet.entity.WalletEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.LinkedList

/**
 * Acts as the callback for its own SetPassWordAdapter, so finished input comes back to
 * onEditFinish.
 */
class ChangerForgetPassWordActivity : EaseActivity(), SetPassWordAdapterCallback {

    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Adapters are added in display order, so the app bar sits above the password entry.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = LinkedList()


    private var adapterAppber: AppBarAdapter? = null
    private var adaptersetPsw: SetPassWordAdapter? = null
    /**
     * Overwritten in doCreateEvent; a launch without the extra yields -1, which matches no branch
     * in changerUI or onEditFinish, so the screen keeps the initView titles and ignores input.
     */
    private var UI_TYPE = TYPE_CHECK_ID


    companion object {
        val INTENT_KAY = "ChangerForgetPassWordActivity_Intent_key"
        val TYPE_CHECK_ID = 10001    //身份验证
        val TYPE_SET_PASSWORD = 10002  //设置密码
        val TYPE_CONFIRM_PASSWORD = 10003 // 再次确认密码

        /**
         * Private key for the password typed in the second step, read back as LastStep in the
         * third.
         */
        private val INTENT_PSW = "ChangerForgetPassWordActivity_Intent_password"
    }

    /**
     * Stays -1 until the wallet data callback in initData assigns it, so a request sent before
     * then carries "-1"; it also falls back to -1 when the callback passes null data.
     */
    var extendId = -1
    /**
     * Empty unless this instance was launched by checkPasswordFormat.
     */
    var LastStep = ""
    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view

    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        UI_TYPE = intent.getIntExtra(INTENT_KAY, -1)
        LastStep = intent.getStringExtra(INTENT_PSW) ?: ""
        initView()
        initData()
    }

    override fun doStartEvent() {
        super.doStartEvent()
        // Runs on every start, so the step's titles and input mode are applied again whenever the
        // screen comes back.
        changerUI()
    }

    fun initView() {
        //val sDebuggable = VirtualLayoutManager.sDebuggable
        layoutManager = VirtualLayoutManager(getContext()!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager!!
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter
        // These titles match the verification step; changerUI replaces them for the other two
        // steps.
        adapterAppber = AppBarAdapter(this, "身份验证")
        adapters!!.add(adapterAppber!!)
        adaptersetPsw = SetPassWordAdapter(this, this)
        adaptersetPsw!!.title = "请输入当前支付密码"

        adapters!!.add(adaptersetPsw!!)

        // Registers the list with the DelegateAdapter, which lays the adapters out in list order.
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()

    }

    /**
     * 切换界面ui
     */
    fun changerUI() {
        when (UI_TYPE) {

            TYPE_CHECK_ID -> {
                adapterAppber!!.title = "身份验证"
                adapterAppber!!.notifyDataSetChanged()
                adaptersetPsw!!.title = "请输入当前支付密码"
                adaptersetPsw!!.type_enum = SetPassWordAdapterEnum.ID_CHECK
                adaptersetPsw!!.notifyDataSetChanged()

            }
            TYPE_SET_PASSWORD -> {
                adapterAppber!!.title = "新支付密码"
                adapterAppber!!.notifyDataSetChanged()
                adaptersetPsw!!.title = "请设置新的支付密码"
                adaptersetPsw!!.type_enum = SetPassWordAdapterEnum.SET_NEW_PASSWORD
                adaptersetPsw!!.notifyDataSetChanged()
            }
            TYPE_CONFIRM_PASSWORD -> {
                adapterAppber!!.title = "新支付密码"
                adapterAppber!!.notifyDataSetChanged()
                adaptersetPsw!!.title = "请再次确认输入新的支付密码"
                adaptersetPsw!!.type_enum = SetPassWordAdapterEnum.SET_NEW_EGAIN_PASSWORD
                adaptersetPsw!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * 管理SetPassWordAdapterCallback的方法
     */
    override fun onEditFinish(msg: String) {
        // Sends the value to the server call for the current step; any other UI_TYPE drops it.
        when (UI_TYPE) {
            TYPE_CHECK_ID -> {
                checkOldPayPassword(msg)
            }
            TYPE_SET_PASSWORD -> {
                checkPasswordFormat(msg)
            }
            TYPE_CONFIRM_PASSWORD -> {
                setPayPassword(msg)
            }
        }
    }

    fun initData() {
        App.get().getWalletData(false) { data: WalletEntity.Data? ->
            extendId = data?.extendId ?: -1
        }
    }


    /**
     * 验证旧支付密码
     */
    fun checkOldPayPassword(oldPsw: String?) {

        // Both values are sent as strings, so extendId goes out as its decimal text.
        val params = mutableMapOf("oldPayPassword" to oldPsw.toString(), "extendId" to extendId.toString())
        Kalle.post(UrlConfig.getCheckOldPayPassword())
            .body(JsonBodyUtil.BuilderString(params))
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {
                        // On success, opens a fresh instance in new-password mode and finishes
                        // this one, so only the current step stays on the back stack.
                        startActivity(Intent(getContext()!!, ChangerForgetPassWordActivity::class.java).apply {
                            putExtra(INTENT_KAY, TYPE_SET_PASSWORD)
                        })
                        finish()
                    } else {
                        EToast.showToast(response.failed())
                    }

                }

            })


    }

    /**
     * 设置支付密码
     */
    fun setPayPassword(password: String) {
        // A confirm screen with no password from the previous step ignores input without any
        // message.
        if(LastStep.isNullOrBlank()) return
        // Example: with LastStep "123456", typing "123465" shows the mismatch toast and sends no
        // request.
        if(LastStep!=password){
            EToast.showToast("两次密码不一致")
            return
        }
        val params = mutableMapOf("newPayPassword" to password, "extendId" to extendId.toString())
        Kalle.post(UrlConfig.getSetPayPassword())
            .body(JsonBodyUtil.BuilderString(params))
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {
                        EToast.showToast(response.succeed().message)
                        // After the new password is saved, returns to the wallet screen and closes
                        // this step.
                        startActivity(Intent(getContext(), WalletActivity::class.java))
                        finish()
                    } else {
                        EToast.showToast(response.failed())
                    }

                }

            })


    }

    /**
     * 验证设置密码格式
     */

    fun checkPasswordFormat(password: String) {
        // Blank input sends nothing.
        if(password.isBlank()) return
        // The server checks the new password's format here; nothing is saved until setPayPassword.
        val params = mutableMapOf("newPayPassword" to password, "extendId" to extendId.toString())
        Kalle.post(UrlConfig.getCheckPasswordFormat())
            .body(JsonBodyUtil.BuilderString(params))
            .perform(object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {
                        startActivity(Intent(getContext()!!, ChangerForgetPassWordActivity::class.java).apply {
                            putExtra(INTENT_KAY, TYPE_CONFIRM_PASSWORD)
                            // Passes the accepted password on so the confirm step can compare the
                            // second entry with it.
                            putExtra(INTENT_PSW, password)
                        })
                        finish()
                    } else {
                        EToast.showToast(response.failed())
                    }

                }

            })


    }

}
