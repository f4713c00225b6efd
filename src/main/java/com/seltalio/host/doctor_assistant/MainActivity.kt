package com.seltalio.host.doctor_assistant

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.seltalio.host.doctor_assistant.controller.ApplicationController
import com.seltalio.host.doctor_assistant.dialog.AgreementDialog
import com.seltalio.host.doctor_assistant.dialog.RxDialogFyTips
import com.seltalio.host.doctor_assistant.dialog.RxDialogMessageClear
import com.seltalio.host.doctor_assistant.dialog.RxDialogTitleMessageClear
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.InitiaEvent
import com.seltalio.host.doctor_assistant.event.LoginEvent
import com.seltalio.host.doctor_assistant.event.PushMessageEvent
import com.seltalio.host.doctor_assistant.home.HomesFragment
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.listener.UserLastLoginDeviceCallback
import com.seltalio.host.doctor_assistant.listener.main.MainCallback
import com.seltalio.host.doctor_assistant.login.LoginSetpswActivity
import com.seltalio.host.doctor_assistant.mine.MineFragment
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.bfaccount.CardChangeStatusEntity
import com.seltalio.host.doctor_assistant.model.fy.FyTipEntity
import com.seltalio.host.doctor_assistant.model.login.LoginBean
import com.seltalio.host.doctor_assistant.model.msg_warn.CertificationMessageModel
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel
import com.seltalio.host.doctor_assistant.model.proietx.getProjectList
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.projectx.ProjectXFragment
import com.seltalio.host.doctor_assistant.ui.main.MainViewModel
import com.seltalio.host.doctor_assistant.view.Lv8TerminalComponent
import com.seltalio.host.doctor_assistant.view.ProjectTabComponent
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.seltalio.plugin.afinal.kits.StatusBarUtil
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.afinal.view.guideview.GuideBuilder
import com.seltalio.plugin.flutter.FlutterUI
import com.seltalio.plugin.wallet.ChangeBankActivity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : EaseActivity(), View.OnClickListener, MainCallback {
    companion object {
        public val NEW_INTENT_TAB_TYPE = "NEW_INTENT_TAB_TYPE"

        /**
         * Kept in the companion so the chosen tab outlives this instance; onNewIntent and getData
         * write it and doResumeEvent applies it on every resume.
         */
        private var MAIN_INDEX = MainIndex.HOME
    }


    /**
     * The tab actually shown by this instance; null until the first switchFragment, so the first
     * call never returns early.
     */
    private var IndexMain: MainIndex? = null

    override fun getLayoutId() =
        R.layout.activity_home

    override fun doStatusBarInit() {
        StatusBarUtil.setStatusBarTranslucent(this, true)
    }

    private var fragment_now: Fragment? = null
    lateinit var viewModel: MainViewModel

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        EventBusUtil.getEventBusUtil().register(this)

        postDelayed({
            App.get().getAppVersion()
        }, 1000)

        initView()

        viewModel.messageUnReadNumber.observe(this, Observer {
            tv_msg_number_x.setText(it.toString())

            // Once the bubble has auto-hidden, later count changes only update the number, not the
            // bubble; a logout resets the flag.
            if (messageBubbling) return@Observer

            tv_new_message.visibility = when {
                it.isNullOrEmpty() -> View.GONE
                else -> View.VISIBLE
            }
            // 4秒左右隐藏
            postDelayed({
                if (tv_new_message.visibility == View.VISIBLE) {
                    messageBubbling = true
                    tv_new_message.visibility = View.GONE
                }
            }, 4000)
        })

        viewModel.isShowConfirmLV8.observe(this, {
            if (it == true) {
                // Posted to the view so the guide measures the target after layout.
                v_tab_mine_bg_child.post { showGuideView1() }
            }
        })
    }
    var messageBubbling = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            // A missing extra or a value that is not a MainIndex makes the cast throw; the catch
            // keeps the previous tab.
            MAIN_INDEX = intent?.getSerializableExtra(NEW_INTENT_TAB_TYPE) as MainIndex
        } catch (e: Exception) {
        }
    }

    /**
     * iv_list, tv_list and fragmentList share the order home, project, mine; MainIndex.index is
     * used as the position in all three.
     */
    var iv_list: ArrayList<ImageView> = ArrayList()
    var tv_list: ArrayList<TextView> = ArrayList()

    var fragmentList: ArrayList<BaseFragment> = ArrayList()

    fun initView() {
        //下 首页 项目 我的布局初始化
        iv_list.addAll(
            arrayOf(
                iv_home,
                iv_project,
                iv_mine
            )
        )

        // 字体 初始化
        tv_list.addAll(
            arrayOf(
                tv_home,
                tv_project,
                tv_mine
            )
        )

        // 加载 三个 页面二级路由 只 添加使用
        fragmentList.addAll(
            arrayOf(
                HomesFragment.newInstance(this),
                ProjectXFragment.newInstance(),
                MineFragment.newInstance()
            )
        )

        v_tab_home_bg.setOnClickListener(this)
        v_tab_project_bg.setOnClickListener(this)
        v_tab_mine_bg.setOnClickListener(this)

    }

    override fun doResumeEvent() {
        super.doResumeEvent()

        // Reapplies the stored tab on each resume, which picks up a tab passed through
        // onNewIntent.
        switchFragment(MAIN_INDEX)

        // Returns early without a token or once the check has already run; a login event clears
        // the flag so it runs again.
        checkUser()

        // 维护了 每次小红点
        queryPushMessageCount()
    }

    /**
     * 显示引导
     */
    private fun showGuideView() {
        try {
            val builder = GuideBuilder()
            builder
                .setTargetView(iv_project)
                .setAlpha(150)
                .setHighTargetCorner(180)
                .setHighTargetPadding(1)

            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                }

                override fun onDismiss() {
                    // 弹框 关闭后 进行 页面 跳转
                    var intent = Intent(this@MainActivity, LoginSetpswActivity::class.java)
                    intent?.putExtra("setpsw", true)
                    startActivity(intent)
                }
            })
            builder
                .addComponent(ProjectTabComponent())

            val guide = builder.createGuide()
            guide.show(this)
        } catch (e: Exception) {

        }

    }

    /**
     * 我的页面 等级引导页
     */
    private fun showGuideView1() {
        try {
            val builder = GuideBuilder()
            builder
                .setTargetView(v_tab_mine_bg_child)
                .setAlpha(150)
                .setHighTargetCorner(12)

            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                }

                override fun onDismiss() {
                    // 我的页面
                    onNoDoubleClick(v_tab_mine_bg)

                    viewModel.isShowConfirmLv8Mine.value = true
                }
            })
            builder
                .addComponent(Lv8TerminalComponent())

            val guide = builder.createGuide()
            guide.show(this)
        } catch (e: Exception) {

        }

    }

    /**
     * 底部切换
     */
    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)
        // The click ids are compared with MainIndex view ids, so only the three tab backgrounds
        // switch pages.
        when (v!!.id) {
            MainIndex.HOME.view -> {
                MAIN_INDEX = MainIndex.HOME
                HostAppApi.bulider()
                    .reportSensor("首页")
                switchFragment(MAIN_INDEX)
            }

            MainIndex.PROJECT.view -> {
                //隐私协议
                if (!ApplicationController.getInstance().isAgreePrivacy) {
                    onPrivacyPolicy()
                    return
                } else {
                    // 身份认证检查
                    App.get()
                        .checkFilter(object : UserCheckFilterInterface {
                            override fun onLegitimate() {
                                MAIN_INDEX = MainIndex.PROJECT
                                HostAppApi.bulider()
                                    .reportSensor("全项目列表页")
                                switchFragment(MAIN_INDEX)
                            }
                        })
                }
            }

            MainIndex.MINE.view -> {
                if (!ApplicationController.getInstance().isAgreePrivacy) {
                    //隐私协议
                    onPrivacyPolicy()
                    return
                }
                MAIN_INDEX = MainIndex.MINE

                HostAppApi.bulider()
                    .reportSensor("我的页")
                switchFragment(MAIN_INDEX)
            }
        }
    }

    /**
     * 切换fragmentItem
     */
    fun switchFragment(to: MainIndex) {
        // Repeated taps or resumes on the tab already shown do nothing, so no empty transaction is
        // committed and no extra message-count query is sent.
        if (to == IndexMain) return
        val target: BaseFragment? = fragmentList[to.index]
        val transaction = supportFragmentManager.beginTransaction()
        if (!target!!.isAdded) {
            // The first switch after creation has no current fragment to hide, so the target is
            // only added.
            if (fragment_now == null) {
                // commitAllowingStateLoss lets a switch posted from a network callback run after
                // state is saved without throwing; the switch may be lost if the activity is
                // recreated.
                transaction.add(R.id.fl_fragment, target).show(target).commitAllowingStateLoss()
            } else {
                transaction.hide(fragment_now!!)
                    .add(R.id.fl_fragment, target).show(target).commitAllowingStateLoss()
            }
        } else {
            // An added target implies an earlier switch set fragment_now, so the non-null
            // assertion holds here.
            transaction.hide(fragment_now!!).show(target).commitAllowingStateLoss()
        }
        // fragment_now and IndexMain are updated together so the early return and the next hide
        // stay consistent.
        fragment_now = target
        IndexMain = to
        changePageSelect(to)
        queryPushMessageCount()
    }

    /**
     * 修改底部导航
     */
    private fun changePageSelect(index: MainIndex) {
        for (v in iv_list) {
            v.setSelected(iv_list[index.index] === v)
        }
        for (v in tv_list) {
            v.setTextColor(resources.getColor(if (tv_list[index.index] === v) R.color.c141413 else R.color.cB8B8B8))
        }
    }

    override fun onBackPressed() {
        // Only a second back press within the kit's window closes every activity; a single press
        // does nothing.
        if (ApplicationKit.isBackPressedTwice()) {
            ApplicationKit.finishAllActivities()
        }
    }

    /**
     * 查询待处理的消息数量
     */
    fun queryPushMessageCount() {
        // Without a token the unread text is cleared, which hides the bubble since an empty value
        // maps to GONE.
        if (FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()) {
            viewModel.messageUnReadNumber.value = ""
            return
        }

        App.get()
            .queryPushMessageCount(true, object : UserLastLoginDeviceCallback {
                override fun queryPushMessageCount(count: String, countInt: Int) {
                    super.queryPushMessageCount(count, countInt)
                    viewModel.messageUnReadNumber.value = count
                    // The warning request follows the count, and the certification list follows a
                    // successful warning request, so the three refresh in that order.
                    messWarn()
                }

            })
    }

    /**
     * 获取警告 未认证
     */
    fun messWarn() {
        if (FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()) {
            return
        }

        Kalle.get(UrlConfig.messWarn)
            .perform(object : SimpleCallback<MessageWarnModel>() {
                override fun onResponse(response: SimpleResponse<MessageWarnModel, String>) {
                    if (response.isSucceed) {
                        if (response?.succeed()?.data != null) {
                            viewModel.pushIMMessageData?.value = response?.succeed()?.data
                        }
                        getCertificationMessageList()
                    }
                }
            })
    }


    /**
     * 获取消息列表
     */
    fun getCertificationMessageList() {
        Kalle.get(UrlConfig.messageList)
            .perform(object : SimpleCallback<CertificationMessageModel>() {
                override fun onResponse(response: SimpleResponse<CertificationMessageModel, String>) {
                    if (response.isSucceed) {
                        if (response?.succeed()?.data != null) {
                            viewModel.certificationMessageModel?.value = response?.succeed()?.data
                        }
                    }
                }
            })
    }

    override fun doDestroyEvent() {
        EventBusUtil.getEventBusUtil().unregister(this)
        super.doDestroyEvent()
    }

    //收到登录的消息

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkUserEevet(mEvent: LoginEvent) {
        // On logout the bubble may show again and the pushed message list is emptied; stored
        // credentials are overwritten only if the event carries a bean.
        if (!mEvent.isLogin) {
            messageBubbling = false
            viewModel.pushIMMessageData?.value = ArrayList()
            mEvent.loginBean?.let { gotoLogin(it) }
        } else if (mEvent.isLogin) {
            gotoLogin(mEvent.loginBean)
            // Clears the guard so the next checkUser fetches details for the new account.
            isCheckProjectList = false
            //同意协议政策
            policyAssent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushMessageEvent(mEvent: PushMessageEvent) {
        if (mEvent.isUpdate) {
            queryPushMessageCount()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initiaEvent(mEvent: InitiaEvent) {
        // Each InitiaEvent flag starts the next stage: isCheckUser leads to the policy check,
        // isPolicyCheck to the card and ID checks, isHetongCheck to the contract count.
        if (mEvent.isAppVer) {
            checkUser()
        }
        if (mEvent.isCheckUser) {
            //政策检查
            policyCheck()
            AuthTxColose()

            //防诈提示
            queryFyTips()
        }
        if (mEvent.isPolicyCheck) {
            //判断银行卡更换状态和身份证是否过期
            getPromptSign()
        }
        if (mEvent.isHetongCheck) {
            //查询未签署合同数量
            queryUnsignedContractCount()
        }

    }


    /**
     * Guards checkUser so the detail fetch and the chain of checks it starts run once per login.
     */
    private var isCheckProjectList = false

    /**
     * 身份验证授权
     */

    private fun checkUser() {
        if (FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()) return
        if (isCheckProjectList) return
        isCheckProjectList = true

        App.get()
            .getUserDetail(true, object : UserDetailInterface {
                override fun getUserData(user: userDetail.Data) {
                    getData()
                    val mEvent = InitiaEvent()
                    mEvent.isCheckUser = true
                    EventBusUtil.getEventBusUtil().post(mEvent)

                    //初始化客服
                    App.get()
                        .initKf(
                            FinalKit.MobilePsw(user.phone ?: ""),
                            FinalKit.fetchString(
                                AppConfig.USER_ID
                            )
                                ?: "-1"
                        )
                }
            })
    }

    private fun getData() {
        //默认返回首页
        if (MAIN_INDEX != MainIndex.HOME) {
            post {
                switchFragment(MainIndex.HOME)
            }
        }

        Kalle.get(UrlConfig.project_List)
            .param("pageNo", 1)
            .param("pageSize", 1)
            .perform(object : SimpleCallback<getProjectList>() {
                override fun onResponse(response: SimpleResponse<getProjectList, String>?) {
                    var isProjectList = false
                    if (response!!.isSucceed) {
                        if (response.succeed() != null && !response.succeed()?.data.isNullOrEmpty()) {
                            isProjectList = true
                        }
                    }
                    // Any non-empty result sends the user to the project tab; failure or an empty
                    // list falls back to home.
                    if (isProjectList) {
                        MAIN_INDEX = MainIndex.PROJECT
                        switchFragment(MainIndex.PROJECT)
                    } else {
                        MAIN_INDEX = MainIndex.HOME
                        switchFragment(MainIndex.HOME)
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
     * 政策检查
     */
    private fun policyCheck() {
        Kalle.post(UrlConfig.policyCheck)
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                    if (response!!.isSucceed) {
                        // A false result means consent is missing or outdated, so a dialog that
                        // cannot be dismissed by cancel is shown; otherwise the card and ID check
                        // follows.
                        if (response.succeed()?.data as Boolean == false) {
                            //弹出对话框
                            policyDialog(true)
                        } else {
                            val mEvent = InitiaEvent()
                            mEvent.isPolicyCheck = true
                            EventBusUtil.getEventBusUtil().post(mEvent)
                        }
                    }
                }
            })
    }

    /**
     * 银行卡更换状态及身份证过期检查
     */
    private fun getPromptSign() {
        Kalle.post(UrlConfig.cardChangeStatus)
            .perform(object :
                SimpleCallback<CardChangeStatusEntity>() {
                override fun onResponse(response: SimpleResponse<CardChangeStatusEntity, String>?) {
                    if (response!!.isSucceed) {
                        val cardChangeStatus =
                            response?.succeed()?.data?.changeStatus ?: 0
                        // A value of 1 triggers each dialog; a missing field counts as 0. The
                        // contract check is posted whether or not either dialog opens.
                        if (cardChangeStatus == 1) {
                            cardChangeStatus()
                        }
                        val idCardExpired =
                            response?.succeed()?.data?.idCardExpired ?: 0
                        if (idCardExpired == 1) {
                            idCardExpired()
                        }
                        val mEvent =
                            InitiaEvent()
                        mEvent.isHetongCheck = true
                        EventBusUtil.getEventBusUtil().post(mEvent)
                    }
                }
            })
    }

    private fun AuthTxColose() {
        App.get()
            .getAuthTx(3, 0, this)
    }

    /**
     * 用户授权协议政策
     */
    fun policyAssent() {
        App.get()
            .checkFilter(object : UserCheckFilterInterface {
                override fun onLegitimate() {
                    Kalle.post(UrlConfig.policyAssent)
                        .perform(object : SimpleCallback<CommonModel>() {
                            override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                                if (response!!.isSucceed) {
                                    val mEvent =
                                        InitiaEvent()
                                    // Accepting the policy moves straight on to the card and ID
                                    // stage, as a passed policy check does.
                                    mEvent.isPolicyCheck = true
                                    EventBusUtil.getEventBusUtil().post(mEvent)
                                    ELog.d(
                                        TAG.plus(":用户同意协议政策" + response.succeed()?.message)
                                    )
                                }
                            }
                        })
                }

            })
    }

    /**
     * 隐私政策
     */
    override fun onPrivacyPolicy() {
        post {
            policyDialog(false)
        }
    }

    /**
     * 政策
     */
    private fun policyDialog(isUpdata: Boolean) {
        // Declared first so the cancel callback can dismiss the dialog it belongs to.
        var dialog: AgreementDialog? = null
        dialog =
            AgreementDialog.show(
                getContext()
            ,
                object : AgreementDialog.ProgressMessageImp {
                    override fun confirm() {
                        policyAssent()
                    }

                    override fun cancel() {
                        // For a required update, cancel only shows a warning and the dialog stays
                        // open; for the privacy prompt it closes.
                        if (isUpdata) {
                            EToast.showToast(resources.getString(R.string.policy_warning))
                        } else {
                            dialog?.dismiss()
                        }
                    }

                })
    }

    //银行卡审核不通过弹窗提示，
    private fun cardChangeStatus() {
        var rxDialogMessageClear =
            RxDialogMessageClear(this) {
                startActivity(Intent(getContext(), ChangeBankActivity::class.java))
            }
        rxDialogMessageClear.setContent("更换银行卡失败 可点击“前往查看”继续更换")
        rxDialogMessageClear.setLeftContent("取消")
        rxDialogMessageClear.setRitContent("点击查看")
        rxDialogMessageClear.show()
    }

    //身份证即将过期弹窗提示，
    private fun idCardExpired() {
        var rxDialogMessageClear =
            RxDialogTitleMessageClear(this,
                object : RxDialogTitleMessageClear.RxDialogTitleMessageClearInter {
                    override fun OnConfirm() {
                        FlutterUI.instance.open("FN_BANK_UserInfoView")
                    }

                })

        rxDialogMessageClear.setTitle("身份更新提醒")
        rxDialogMessageClear.setContent(
            "您的身份证即将过期，根据银行要求，请您尽快更新身份信息，身份证失效，银行将不能继续为您提供收付款业务。\n" +
                    "\n" +
                    " 您也可以到\"我的钱包>项目收款通道\"页面自行更新。"
        )
        rxDialogMessageClear.setRitContent("立即更新")
        rxDialogMessageClear.setLeftContent("我知道了")
        rxDialogMessageClear.show()
    }

    //查询未签署合同数量

    private fun queryUnsignedContractCount() {
        Kalle.post(UrlConfig.queryUnsignedContractCount)
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                }
            })
    }

    //防诈弹窗提示，

    private fun queryFyTips() {
        Kalle.get(UrlConfig.isOpenFy)
            .perform(object : SimpleCallback<FyTipEntity>() {
                override fun onResponse(response: SimpleResponse<FyTipEntity, String>?) {
                    if (response!!.isSucceed) {
                        if (response.succeed()?.data != null && response.succeed()?.data!!.isTips()) {
                            val rxDialogBank = RxDialogFyTips(this@MainActivity)
                            rxDialogBank.setTitleTxt("温馨提示")
                            rxDialogBank.setCancelTxt("再想想")
                            rxDialogBank.setConfirmTxt("同意")
                            rxDialogBank.setContentTxt(response.succeed()?.data?.message)

                            rxDialogBank.setCallback(object : RxDialogFyTips.RxDialogCallback {
                                // Both buttons report the choice through the same endpoint, with
                                // type 1 for cancel and type 2 for agree.
                                override fun onCancel() {
                                    Kalle.post(UrlConfig.agreeOpenFy)
                                        .param("type", 1)
                                        .perform(object : SimpleCallback<CommonModel>() {
                                            override fun onResponse(response: SimpleResponse<CommonModel, String>?) {

                                            }
                                        })
                                }

                                override fun onConfirm() {
                                    Kalle.post(UrlConfig.agreeOpenFy)
                                        .param("type", 2)
                                        .perform(object : SimpleCallback<CommonModel>() {
                                            override fun onResponse(response: SimpleResponse<CommonModel, String>?) {

                                            }

                                        })
                                }

                            })
                            // The user must pick a button; touches outside and the back key do not
                            // close the dialog.
                            rxDialogBank.setCanceledOnTouchOutside(false)
                            rxDialogBank.setCancelable(false)
                            rxDialogBank.show()
                        }
                    }
                }
            })
    }

    private fun gotoLogin(loginBean: LoginBean.Data?) {
        try {
            // A null bean or field is passed through as is (a missing value is stored as none).
            FinalKit.putString(
                AppConfig.TOKEN,
                loginBean?.getToken()
            )
            FinalKit.putString(
                AppConfig.PHONE,
                loginBean?.user?.phone
            )
            FinalKit.putString(
                AppConfig.USER_ID,
                loginBean?.user?.id?.toString()
            )
            FinalKit.putString(
                AppConfig.USER_NAME,
                loginBean?.user?.fullName
            )
            FinalKit.putBoolean(
                AppConfig.USER_IS_TOOL,
                loginBean?.user?.isUserTool == 1
            )

        } catch (e: java.lang.Exception) {
            EToast.showToast("账号登录异常!")
        }

        App.get()
            .loginAuth()
        //引导页
        if (loginBean?.isFirstTimeLogin() == true) {
            iv_project.post { showGuideView() }
        }
    }
}
