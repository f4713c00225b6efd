/*
 * Shows a status screen for wallet opening and bank-card changes, chosen by matching the "type"
 * string extra against MessageEnum names. initView builds a fixed stack of four delegate adapters:
 * app bar, status message, tips box and bottom button. doStartEvent then fills in their titles and
 * states, through wallet() for WALLET and changeBank() for the card-change types. A bottom-button
 * tap and the countdown after a successful opening both lead to onButtomBtnOnclick, which
 * navigates or finishes according to the same type. The lateinit adapters must exist before
 * doStartEvent touches them.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.wallet.component.ButtomBtnAdapter
import com.seltalio.plugin.wallet.component.ButtomBtnAdapterInter
import com.seltalio.plugin.wallet.component.MessageAdapter
import com.seltalio.plugin.wallet.component.TDMessageAdapter
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity
import com.seltalio.plugin.wallet.entity.CommonConfig
import com.seltalio.plugin.wallet.entity.MessageEntity

import java.util.LinkedList

class MessageActivity : EaseActivity(), ButtomBtnAdapterInter {

    /**
     * Parsed from the "bean" JSON extra only for the WALLET type and stays null for every other
     * type; wallet() does nothing while it is null.
     */
    private var bean: MessageEntity? = null

    /**
     * Only set for openStatus 2, and kept so that a restart, a button tap or doStopEvent can
     * cancel it before it triggers navigation.
     */
    private var timer: CountDownTimer? = null

    /**
     * Insertion order here is the on-screen order of the sections.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var delegateAdapter: DelegateAdapter

    private lateinit var adapterAppber: AppBarAdapter
    private lateinit var btnAdapter: ButtomBtnAdapter
    private lateinit var messageAdapterTD: TDMessageAdapter
    private lateinit var messageadapter: MessageAdapter

    override fun getLayoutId(): Int? {
        return com.seltalio.host.doctor_assistant.R.layout.component_recycler_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        initView()
    }

    /**
     * Every section starts with placeholder or empty text; nothing depends on the type until
     * doStartEvent rewrites fields and refreshes the adapters it changed.
     */
    fun initView() {
        //虚拟item布局manager
        layoutManager = VirtualLayoutManager(getContext()!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        //添加头部
        adapterAppber = AppBarAdapter(this, "开通通道")
        adapters.add(adapterAppber)

        messageadapter = MessageAdapter(this, "")
        adapters.add(messageadapter)

        messageAdapterTD = TDMessageAdapter(this, "", "")
        adapters.add(messageAdapterTD)

        btnAdapter = ButtomBtnAdapter(getContext()!!, "完成", this)
        adapters.add(btnAdapter)

        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()

    }

    /**
     * Runs on every start, so the content is rebuilt each time the screen returns. A missing or
     * unknown type matches no branch and leaves the placeholders from initView.
     */
    override fun doStartEvent() {
        super.doStartEvent()

        //type 开通的模块（weallet， tiyong）
        val type = intent.getStringExtra("type")


        if (type == MessageEnum.WALLET.name) {
            // A missing extra becomes an empty string rather than null before parsing.
            val bean = intent?.getStringExtra("bean")?:""
            this.bean = CommonConfig.fromJson<MessageEntity>(bean, MessageEntity::class.java)
            ELog.d(this.bean.toString())
            wallet()
        } else if (type == MessageEnum.CHANG_QD_BANK.name) {
            changeBank(false)
        } else if (type == MessageEnum.CHANG_QD_BANK_ING.name) {
            changeBank(true)
        } else if (type == MessageEnum.CHANG_XRK_BANK.name) {
            changeBank(false)
        } else if (type == MessageEnum.CHANG_XRK_BANK_ING.name) {
            changeBank(true)
        } else if (type == MessageEnum.TIYONG.name) { //停用
            adapterAppber.title = "我的钱包"
            adapterAppber.notifyDataSetChanged()

            // The button is left with an empty title, but a tap still reaches finish().
            btnAdapter.title = ""
            btnAdapter.notifyDataSetChanged()

            messageadapter.title = "钱包已被停用"
            messageadapter.evenType = MessageAdapter.EnvtType.FAILURE
            messageadapter.notifyDataSetChanged()
        } else if (type == MessageEnum.OPEN_ING.name) { //开通中
            adapterAppber.title = "开通通道"
            adapterAppber.notifyDataSetChanged()

            btnAdapter.title = "返回"
            btnAdapter.notifyDataSetChanged()

            messageadapter.title = "钱包开通中，请耐心等待"
            messageadapter.evenType = MessageAdapter.EnvtType.ING
            messageadapter.notifyDataSetChanged()
        }
    }


    /**
     * For an openStatus outside 1 to 3, only the trailing refresh calls run, so the placeholders
     * remain; the tips box is filled only for status 1.
     */
    fun wallet() {
        if (null == bean) {
            return
        }
        //openState 1：审核中； 2：成功； 3 失败
        val type = bean!!.openStatus

        when (type) {
            1 -> {
                // Both branches set the same tip text and button title; only the message title
                // depends on whether tongdaoCode equals the ZB channel value.
                if (bean?.tongdaoCode == AccountSysGetUserPassWaysEntity.Data.Bank.TdTypeEnum.ZB.value) {
                    messageadapter.title = "银行审核中，请耐心等待"
                    messageadapter.evenType = MessageAdapter.EnvtType.ING
                    messageadapter.notifyDataSetChanged()

                    messageAdapterTD.title = "温馨提示"
                    messageAdapterTD.message = "1. 通道开通后自动提现功能将默认开启，项目服务费会自动提取至您的提现银行卡中。\n" +
                            "2.如需关闭自动提现，请进入我的钱包 >支付设置 > 自动提现页面，点击“关闭”即可。"
                    messageAdapterTD.notifyDataSetChanged()

                    btnAdapter.title = "返回"
                    btnAdapter.notifyDataSetChanged()

                } else {
                    messageadapter.title = "开户中，请耐心等待..."
                    messageadapter.evenType = MessageAdapter.EnvtType.ING
                    messageadapter.notifyDataSetChanged()

                    messageAdapterTD.title = "温馨提示"
                    messageAdapterTD.message = "1. 通道开通后自动提现功能将默认开启，项目服务费会自动提取至您的提现银行卡中。\n" +
                            "2.如需关闭自动提现，请进入我的钱包 >支付设置 > 自动提现页面，点击“关闭”即可。"
                    messageAdapterTD.notifyDataSetChanged()

                    btnAdapter.title = "返回"
                    btnAdapter.notifyDataSetChanged()
                }




            }
            2 -> {
                messageadapter.title = "恭喜您，开户成功"
                messageadapter.evenType = MessageAdapter.EnvtType.SUCCESS
                messageadapter.message = "页面自动跳转中"
                messageadapter.time = "3s"

                btnAdapter.title = "完成"

                timer?.cancel()
                // Cancelling any earlier timer first stops a repeated doStartEvent from running
                // two countdowns that would each navigate when they finish.
                timer = object : CountDownTimer(3000, 1000) {

                    //回调onTick方法
                    override fun onTick(millisUntilFinished: Long) {
                        //将剩余时间显示到布局中
                        messageadapter.time = "${millisUntilFinished / 1000}s"
                        // The label uses integer division, so 2,400 ms remaining is shown as "2s".
                        messageadapter.notifyDataSetChanged()
                    }

                    //倒计时完成回调onFinish方法
                    override fun onFinish() {
                        // For WALLET with status 2 this starts the host MainActivity; the timer is
                        // cancelled when the user taps the button or the screen stops.
                        onButtomBtnOnclick()
                    }
                }.start()
            }
            3 -> {
                messageadapter.title = "抱歉，开户失败"
                // A null bfOpenReason leaves only the prefix.
                messageadapter.message = "原因:" + (bean?.bfOpenReason ?: "")
                messageadapter.evenType = MessageAdapter.EnvtType.FAILURE

                btnAdapter.title = "重新开户"
            }
        }

        // Status 1 already refreshed these adapters inside its branch; these calls cover statuses
        // 2 and 3, whose branches only set fields.
        messageadapter.notifyDataSetChanged()
        btnAdapter.notifyDataSetChanged()
    }

    /**
     * When ing is true, the screen shows the pending state with an explanatory message. Otherwise
     * it shows success, and the message field keeps whatever it held, which after initView is
     * empty.
     */
    fun changeBank(ing: Boolean){
        adapterAppber.title = "更换银行卡"
        adapterAppber.notifyDataSetChanged()

        if (ing) {
            messageadapter.title = "银行卡更换中"
            messageadapter.evenType = MessageAdapter.EnvtType.ING
            messageadapter.message = "银行卡更新信息已提交，银行将于1个工作日内更换完毕。更换成功前，原银行卡提现功能不受影响，请留意审核结果"
        } else {
            messageadapter.title = "银行卡更换成功"
            messageadapter.evenType = MessageAdapter.EnvtType.SUCCESS
        }

        btnAdapter.title = "返回"

        messageadapter.notifyDataSetChanged()
        btnAdapter.notifyDataSetChanged()
    }

    /**
     * Cancelling here keeps the countdown from navigating away after the screen has stopped.
     */
    override fun doStopEvent() {
        timer?.cancel()
        super.doStopEvent()
    }

    override fun onButtomBtnOnclick() {
        // Cancelled first so that a tap during the countdown does not navigate a second time when
        // onFinish fires.
        timer?.cancel()
        //type 开通的模块（weallet， tiyong）
        val type = intent.getStringExtra("type")

        if (type == MessageEnum.WALLET.name) {

            //openState 1：审核中； 2：成功； 3 失败
            val mType = bean!!.openStatus

            when (mType) {
                1 -> {
                    // Statuses 1 and 2 open the host MainActivity without finishing this screen.
                    startActivity(Intent(getContext(), com.seltalio.host.doctor_assistant.MainActivity::class.java))
                }
                2 -> {
                    startActivity(Intent(getContext(), com.seltalio.host.doctor_assistant.MainActivity::class.java))
                }
                3 -> {
                    // The unqualified MainActivity resolves to this plugin package, not the host.
                    // It receives the channel code as tdCode, and this screen closes.
                    val intent = Intent(getContext(), MainActivity::class.java).putExtra("tdCode", bean!!.tongdaoCode)
                    startActivity(intent)
                    finish()
                }
            }

        }else if (type == MessageEnum.CHANG_QD_BANK.name) {

            // The QD card-change types open the host MainActivity, while the XRK ones below only
            // finish.
            startActivity(Intent(getContext(), com.seltalio.host.doctor_assistant.MainActivity::class.java))

        }else if (type == MessageEnum.CHANG_QD_BANK_ING.name) {

            startActivity(Intent(getContext(), com.seltalio.host.doctor_assistant.MainActivity::class.java))

        }else if (type == MessageEnum.CHANG_XRK_BANK.name) {

            finish()

        }else if (type == MessageEnum.CHANG_XRK_BANK_ING.name) {

            finish()

        } else if (type == MessageEnum.TIYONG.name) { //停用

            finish()
        } else if (type == MessageEnum.OPEN_ING.name) { //开通中

            finish()
        }
    }
}
