/*
 * Runs a two-step pay-password setup by launching this same activity twice. The first instance, in
 * set mode, posts the entered password to the format-check endpoint. On success it starts a fresh
 * instance in confirm mode, passes the password along as an extra, and finishes itself. The
 * confirm instance compares the second entry with the carried one, posts it to the set-password
 * endpoint, then opens WalletActivity. Both requests send extendId, which is filled asynchronously
 * from the app's wallet data.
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
import com.seltalio.plugin.wallet.component.NextIndexTwoAdapter
import com.seltalio.plugin.wallet.component.SetPassWordAdapter
import com.seltalio.plugin.wallet.component.SetPassWordAdapterCallback
import com.seltalio.plugin.wallet.component.SetPassWordAdapterEnum
import com.seltalio.plugin.wallet.entity.CommonEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.LinkedList

/**
 * 设置或修改支付密码
 */
class NewPayPassWordActivity : EaseActivity(), SetPassWordAdapterCallback {
    companion object {
        /**
         * Extra key for the mode. It is read with a default of -1, so a launch without it matches
         * neither mode, and both changerUI and onEditFinish then do nothing.
         */
        val INTENT_KAY = "NewPayPassWordActivity_Intent_key"
        /**
         * Carries the first entry into the confirm instance; only checkPasswordFormat puts it.
         */
        private val INTENT_PSW = "NewPayPassWordActivity_Intent_password"
        /**
         * 开始设置支付密码
         */
        val TYPE_SET_PASSWORD = 10002
        /**
         * 重复输入支付密码
         */
        val TYPE_CONFIRM_PASSWORD = 10003

    }

    /**
     * The order in which initView adds sub-adapters is the display order: app bar, step indicator,
     * then password input.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = LinkedList()
    private var adapterAppber: AppBarAdapter? = null
    private var adapterNextIndex: NextIndexTwoAdapter? = null
    private var adaptersetPsw: SetPassWordAdapter? = null
    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null

    private var UI_TYPE = TYPE_SET_PASSWORD

    /**
     * Empty in set mode. In confirm mode it holds the first entry, and setPayPassword will not
     * proceed while it is blank.
     */
    var LastStep = ""

    /**
     * Stays -1 until the wallet callback runs, so a request sent earlier carries "-1".
     */
    var extendId = -1
    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Mode and first entry are read before initView, but initView always applies the set-mode
        // title; changerUI corrects it on start.
        UI_TYPE = intent.getIntExtra(INTENT_KAY,-1)
        LastStep= intent.getStringExtra(INTENT_PSW) ?: ""
        initView()
        initData()
    }

    override fun doStartEvent() {
        super.doStartEvent()
        // Runs on every start, after doCreateEvent, so the input adapter reflects the mode taken
        // from the intent.
        changerUI()
    }
    fun initView() {
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager!!
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        adapterAppber = AppBarAdapter(this, "新支付密码")
        adapters!!.add(adapterAppber!!)

        adapterNextIndex = NextIndexTwoAdapter(context,3)
        adapters!!.add(adapterNextIndex!!)

        adaptersetPsw = SetPassWordAdapter(this, this)
        adaptersetPsw!!.title = "请设置新的支付密码"
        adapters!!.add(adaptersetPsw!!)

        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    fun initData(){
        // A null result, or a null extendId in it, leaves extendId at -1.
        App.get().getWalletData(false
        ) { result ->
            extendId = result?.extendId?:-1
        }
    }

    fun changerUI(){
        if (UI_TYPE == TYPE_SET_PASSWORD){
            adaptersetPsw!!.title = "请设置新的支付密码"
            adaptersetPsw!!.type_enum = SetPassWordAdapterEnum.SET_NEW_PASSWORD
            adaptersetPsw!!.notifyDataSetChanged()
        }else if (UI_TYPE == TYPE_CONFIRM_PASSWORD){
            adaptersetPsw!!.title = "请再次确认输入新的支付密码"
            adaptersetPsw!!.type_enum = SetPassWordAdapterEnum.SET_NEW_EGAIN_PASSWORD
            adaptersetPsw!!.notifyDataSetChanged()
        }
    }

    /**
     * SetPassWordAdapter calls this once input is complete; the mode decides whether the entry is
     * validated or confirmed.
     */
    override fun onEditFinish(msg: String) {
//        先判断Ui状态
        if (UI_TYPE == TYPE_SET_PASSWORD){
//            校验密码是否符合规则
            checkPasswordFormat(msg)
        }else if (UI_TYPE == TYPE_CONFIRM_PASSWORD){
//            二次确认密码
            setPayPassword(msg)
        }
    }

    /**
     * 校验一致后，设置支付密码，成功后回到钱包页面
     */
    fun setPayPassword(password: String){
        // A confirm attempt with no carried first entry returns silently, with no toast.
        if (LastStep.isNullOrBlank()) {
            return
        }
        // On mismatch the screen stays open so the user can re-enter.
        if (LastStep != password){
            EToast.showToast("两次密码不一致")
            return
        }
        // extendId goes in the JSON as a string, so 42 is sent as "42".
        Kalle.post(UrlConfig.getSetPayPassword())
            .body(JsonBodyUtil.BuilderString(mutableMapOf(
                "newPayPassword" to password,
                "extendId" to extendId.toString()
            ))).perform((object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {

                        EToast.showToast(response.succeed().message)
                        startActivity(Intent(context, WalletActivity::class.java))
                        // Finishing keeps Back from returning to the confirm step once the
                        // password is set.
                        finish()
                    } else {
                        EToast.showToast(response.failed())
                    }
                }
            }))
    }

    fun checkPasswordFormat(password: String){
        // A blank entry sends no request.
        if (password.isBlank()) {
            return
        }
        Kalle.post(UrlConfig.getCheckPasswordFormat())
            .body(JsonBodyUtil.BuilderString(mutableMapOf(
                "newPayPassword" to password,
                "extendId" to extendId.toString()
            ))).perform((object : SimpleCallback<CommonEntity>() {
                override fun onResponse(response: SimpleResponse<CommonEntity, String>?) {
                    if (response!!.isSucceed) {
                        // For example, entry "123456" starts a new instance with mode
                        // TYPE_CONFIRM_PASSWORD and LastStep "123456".
                        val intent = Intent(context!!, NewPayPassWordActivity::class.java)
                        intent.putExtra(INTENT_KAY,TYPE_CONFIRM_PASSWORD)
                        intent.putExtra(INTENT_PSW, password)

                        startActivity(intent)
                        // Finishing removes the set step from the back stack, so Back from confirm
                        // does not return to it.
                        finish()

                    } else {
                        // On a server rejection the user stays in set mode with the failure text
                        // shown.
                        EToast.showToast(response.failed())
                    }
                }
            }))
    }

}
