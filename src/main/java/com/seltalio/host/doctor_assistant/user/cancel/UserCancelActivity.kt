/*
 * Runs the account cancellation flow in one activity that swaps three fragments in a single
 * container and reacts to server checks and dialogs. Applying first queries the server: if nothing
 * blocks cancellation it confirms at once, otherwise it stores the server data in a shared view
 * model and shows either the pending-items fragment or the message fragment. A separate path
 * verifies the user by SMS: the phone comes from stored config, a puzzle dialog gates sending the
 * code, and the entered code is posted to finish cancellation and return to the main screen.
 * Dialog instances are created lazily, kept in fields and reused across calls.
 */
package com.seltalio.host.doctor_assistant.user.cancel

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.dialog.ToastDialog
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.userCancellation.CheckUserAmountNotReceived
import com.seltalio.host.doctor_assistant.shield.verify.sms.SmsVerifyDialog
import com.seltalio.host.doctor_assistant.shield.view.PuzzleViewDialog
import com.seltalio.host.doctor_assistant.user.cancel.interface_.UserCancelCallback
import com.seltalio.host.doctor_assistant.user.cancel.ui.WithdrawalPromptDialog
import com.seltalio.host.doctor_assistant.user.cancel.ui.main.UserCancelExplainFragment
import com.seltalio.host.doctor_assistant.user.cancel.ui.main.UserCancelMessageFragment
import com.seltalio.host.doctor_assistant.user.cancel.ui.main.UserCancelRequestedFragment
import com.seltalio.host.doctor_assistant.user.cancel.ui.main.UserCancelViewModel
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import android.content.Intent

/**
 * Fragments call back into this activity through the UserCancelCallback methods to move between
 * steps.
 */
class UserCancelActivity : EaseActivity(), UserCancelCallback {
    /**
     * Cached fragment instances, created on first display and reused on later switches; they are
     * null after the activity is recreated.
     */
    var fragment1: UserCancelExplainFragment? = null
    var fragment2: UserCancelRequestedFragment? = null
    var fragment3: UserCancelMessageFragment? = null
    /**
     * Holds the transaction most recently started by setFragment.
     */
    var mTransaction: FragmentTransaction? = null
    private lateinit var viewModel: UserCancelViewModel
    private var withdrawalPromptDialog:WithdrawalPromptDialog?=null
    private var dialogSmsVerify: SmsVerifyDialog? = null

    override fun getLayoutId(): Int? {
        return R.layout.common_activity_title_fragement

    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(UserCancelViewModel::class.java)
        initView()
        // Adds the explain fragment only on a fresh start, because after recreation the fragment
        // manager restores the fragments itself.
        if (savedInstanceState == null) {
            setFragment(UserCancelEnum.EXPLAIN)
        }

        viewModel.dataList.observe(this, Observer {

        })


    }

    fun initView() {
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).setText("账号注销")
    }


    /**
     * 显示fragment
     */
    public fun setFragment(index: UserCancelEnum) {
        // Every switch hides all known fragments and then adds the chosen one under its enum tag,
        // so only the new one is visible.
        val beginTransaction = supportFragmentManager.beginTransaction()
        mTransaction = beginTransaction
        hideFragments(beginTransaction)//隐藏所有fragment
        when (index) {
            UserCancelEnum.EXPLAIN -> {

                if (fragment1 == null) {
                    fragment1 = UserCancelExplainFragment.newInstance(this)
                }
                mTransaction!!.add(R.id.fragment_root, fragment1!!,index.tag)
            }
            UserCancelEnum.REQUESTED -> {

                if (fragment2 == null) {
                    // Needs viewModel.dataList to be set first; checkUserAmountNotReceived stores
                    // it just before asking for this step.
                    fragment2 = UserCancelRequestedFragment.newInstance(
                        this, viewModel.dataList.value!!
                    )
                }
                mTransaction!!.add(R.id.fragment_root, fragment2!!,index.tag)
            }
            UserCancelEnum.MESSAGE -> {

                if (fragment3 == null) {
                    fragment3 = UserCancelMessageFragment.newInstance(this)
                }
                mTransaction!!.add(R.id.fragment_root, fragment3!!,index.tag)
            }
        }
        // Allows the commit after the state has been saved, because this runs from network
        // callbacks that can arrive while the activity is stopped.
        mTransaction!!.commitAllowingStateLoss()
    }


    private fun hideFragments(beginTransaction: FragmentTransaction) {
        if (fragment1 != null) {
            beginTransaction.hide(fragment1!!)
        }
        if (fragment2 != null) {
            beginTransaction.hide(fragment2!!)
        }
        if (fragment3 != null) {
            beginTransaction.hide(fragment3!!)
        }
        // Also hides fragments found by tag, which covers fragments restored after recreation
        // while the cached fields are still null.
        UserCancelEnum.values().forEach { item ->
            supportFragmentManager.findFragmentByTag(item.tag)?.let { beginTransaction.hide(it) }
        }
    }

    /**
     * 申请注销
     */
    override fun applyCancel() {
        // Applying starts with the server check rather than confirming directly.
        checkUserAmountNotReceived()
    }

    fun getWithdrawalPromptDialog(): WithdrawalPromptDialog? {
        return withdrawalPromptDialog
    }

    fun setWithdrawalPromptDialog(withdrawalPromptDialog: WithdrawalPromptDialog?) {
        this.withdrawalPromptDialog = withdrawalPromptDialog
    }
    /**
     * The balance dialog text is built as HTML from the two fixed parts with the formatted balance
     * placed between them.
     */
    val HTML_TEXT1="<p><font size=3 color=black>您的钱包还有余额：</font><font size=3 color=#F28B1A>"
    var HTML_CENTENT="";
    val HTML_TEXT2="</font><font size=3 color=black>元，请全部提现后再申请注销账号！</font></p>"
    /**
     * 提现提示
     */
    override fun withdrawal(moneyBalance:Long) {
        // Takes the balance as a Long and formats it with FinalKit.getNoMoreThanTwoDigits before
        // inserting it into the text.
        if (withdrawalPromptDialog == null) {
            withdrawalPromptDialog = WithdrawalPromptDialog(getContext())

        }
        HTML_CENTENT= FinalKit.getNoMoreThanTwoDigits(moneyBalance)
        withdrawalPromptDialog!!.setContent(HTML_TEXT1+HTML_CENTENT+HTML_TEXT2)

        // The button first runs the app's checkFilter, and it opens the wallet through PluginApi
        // only when onLegitimate is called.
        withdrawalPromptDialog!!.setCallback {
            //去提现
            App.get().checkFilter(object :UserCheckFilterInterface{
                override fun onLegitimate() {
                    PluginApi.builder().wallet(this@UserCancelActivity)
                }
            })
        }
        withdrawalPromptDialog!!.show()
    }

    fun getDialogSmsVerify(): SmsVerifyDialog? {
        return dialogSmsVerify
    }

    fun setDialogSmsVerify(dialogSmsVerify: SmsVerifyDialog?) {
        this.dialogSmsVerify = dialogSmsVerify
    }

    /**
     * Prefills the dialog with the stored phone number; asking for a code leads to sendSMS and
     * confirming leads to confirmCLeanAccount.
     */
    fun zhuxiaoDialog() {
        if (dialogSmsVerify == null) {
            dialogSmsVerify = SmsVerifyDialog(getContext())
        }
        dialogSmsVerify!!.setPhoneCentent("${FinalKit.fetchString(AppConfig.PHONE)}")
        dialogSmsVerify!!.setCallback(object: SmsVerifyDialog.SmsVerifyDialogCallback {
            override fun getSms(phone: String) {
                sendSMS(phone)
            }

            override fun confirm(sms: String?) {
                // The entered code must not be null here, because it is unwrapped before the
                // request.
                confirmCLeanAccount(sms!!)
            }
        })
        dialogSmsVerify!!.show()
    }

    /**
     * Sends the confirm request; the response is handled by ConfirmCancelCallback with this
     * activity passed in.
     */
    override fun confirmCancel() {
        Kalle.get(UrlConfig.confirmCancel)
            .perform(ConfirmCancelCallback(this))

    }

    /**
     * Calls the superclass back handling directly.
     */
    override fun finshFragment() {
        super.onBackPressed()
    }



    /**
     * Shows a progress dialog from onStart until onEnd, around the whole request.
     */
    fun checkUserAmountNotReceived() {
        Kalle.get(UrlConfig.applyCancel).perform(object : SimpleCallback<CheckUserAmountNotReceived>() {
            override fun onResponse(response: SimpleResponse<CheckUserAmountNotReceived, String>) {
                if (response.isSucceed) {
                    // The response type decides the next step: NEXT means the user may go on, and
                    // any other type shows the server message.
                    if (response.succeed().data?.type == CheckUserAmountNotReceived.Data.TYPE.NEXT.type
                    ) {

                        if (response.succeed().data?.dataList != null) {
                            var exitPaymentList = response.succeed().data?.dataList?.exitPaymentList?:ArrayList()
                            // Confirms straight away only when both lists are empty or null; for
                            // example, an empty payment list with one project item still shows the
                            // requested step.
                            if(exitPaymentList.isEmpty()){
                                var exitProjectList = response.succeed().data?.dataList?.exitProjectList?:ArrayList()
                                if (exitProjectList.isEmpty()){
                                    confirmCancel()
                                    return
                                }
                            }
                            // Stores the data before switching, because the requested fragment is
                            // built from viewModel.dataList.
                            viewModel.dataList.value = response.succeed().data
                            setFragment(UserCancelEnum.REQUESTED)
                        }
                    } else {
                        // When the type is NEXT but dataList is null, neither branch runs and the
                        // screen stays as it is.
                        viewModel.messageData.value = response.succeed().data
                        setFragment(UserCancelEnum.MESSAGE)
                    }
                } else {
                    // Failed requests show the failure text in the reusable toast dialog with no
                    // button callback.
                    showToastDialog(response.failed(), "知道了", null)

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

        });
    }

    companion object {
        /**
         * Each tag is used both when adding a fragment and when finding it again in hideFragments,
         * so the tags must stay distinct.
         */
        enum class UserCancelEnum(var tag: String) {
            EXPLAIN("UserCancelExplainFragment"),// 申请注销说明
            REQUESTED("UserCancelRequestedFragment"),// 申请提现
            MESSAGE("UserCancelMessageFragment")// 展示提示信息

        }
    }

    private var toastDialog: ToastDialog? = null

    fun getToastDialog(): ToastDialog? {
        return toastDialog
    }

    fun setToastDialog(toastDialog: ToastDialog?) {
        this.toastDialog = toastDialog
    }


    /**
     * Reuses one dialog instance; the callback may be null, which is how the failure path above
     * calls it.
     */
    fun showToastDialog(msg:String?,btnStr:String?,callback: ToastDialog.ToastDialogCallback?){
        if (toastDialog ==null){
            toastDialog =ToastDialog(getContext())
        }
        toastDialog!!.setButtonText("知道了")
        toastDialog!!.setMessage("$msg")
        toastDialog!!.setCallback(callback)
        toastDialog!!.show()
    }

    private var puzzleViewDialog: PuzzleViewDialog? = null
    fun getPuzzleViewDialog(): PuzzleViewDialog? {
        return puzzleViewDialog
    }

    fun setPuzzleViewDialog(puzzleViewDialog: PuzzleViewDialog?) {
        this.puzzleViewDialog = puzzleViewDialog
    }

    /**
     * A blank phone or one rejected by FinalKit.isMobile returns with no dialog and no request.
     */
    fun sendSMS(phone: String) {
        if (phone.isNullOrBlank()){
            return
        }
        if (!FinalKit.isMobile(phone)){
            return
        }

        // The puzzle's x and y values are forwarded with the phone to request the SMS code;
        // cancelling only dismisses the puzzle.
        puzzleViewDialog = PuzzleViewDialog.show(this, object : PuzzleViewDialog.PuzzleViewDialogCallback {

            override fun confirm(x: Int, y: Int) {
                getCode(phone, x, y)
            }

            override fun cancel() {
                puzzleViewDialog!!.dismiss()
            }

        })
    }


    /**
     * Sends the phone and the puzzle coordinates as string parameters to the SMS code endpoint.
     */
    fun getCode(phone: String, x: Int, y: Int) {
        Kalle.get(UrlConfig.sendCancelMessageCode)
            .param("phone",phone)
            .param("x","${x}")
            .param("y","${y}")
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>) {

                    if (response.isSucceed) {
                        puzzleViewDialog?.let {
                            it.checkSuccess(response.succeed().message)
                            it.dismiss()
                        }
                        EToast.showToast(response.succeed().message)
                        // Starts the countdown of the SMS dialog, which must already exist, as it
                        // does when this is reached through zhuxiaoDialog.
                        dialogSmsVerify!!.timer.start()

                    } else {
                        // On failure the puzzle dialog shows the error only while it is still on
                        // screen, and it stays open for another try.
                        puzzleViewDialog?.let {
                            if (it.isShowing){
                                it.checkErre(response.failed())
                            }
                        }

                    }
                }

            })
    }


    /**
     * Tags the request with this activity and shows a progress dialog from onStart until onEnd.
     */
    fun confirmCLeanAccount(captcha: String) {
        Kalle.get(UrlConfig.doCancel)
            .param("verifyCode",captcha)
            .tag(this)
            .perform(object : SimpleCallback<CommonModel>() {

                override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                    if (response.isSucceed) {
                        // On success the SMS dialog is cancelled and MainActivity is started; on
                        // failure only a toast is shown.
                        dialogSmsVerify!!.cancel()
                       startActivity(Intent( this@UserCancelActivity, MainActivity::class.java))
                    } else {
                        EToast.showToast(response.failed())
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
