package com.seltalio.host.doctor_assistant.user.cancel

import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * Handles confirmCancel for UserCancelActivity: a wallet balance left (data.moneyBalance, in fen)
 * must be withdrawn first; with none, the SMS check that cancels the account opens. A refusal is
 * shown in the activity's dialog.
 */
class ConfirmCancelCallback(private val activity: UserCancelActivity) :
    SimpleCallback<ConfirmCancelCallback.ConfirmCancelEntity>() {

    data class ConfirmCancelEntity(
        val data: Data? = null,
        val message: String? = "",
        val status: String? = ""
    ) {
        data class Data(
            val moneyBalance: Long? = 0
        )
    }

    override fun onResponse(response: SimpleResponse<ConfirmCancelEntity, String>) {
        if (!response.isSucceed) {
            // A refusal only informs the user: the dialog has the "知道了" button and no action.
            activity.showToastDialog(response.failed(), "知道了", null)
            return
        }
        // Missing data or a missing balance counts as 0, which opens the SMS check.
        val moneyBalance = response.succeed()?.data?.moneyBalance ?: 0
        // Only a positive balance leads to the withdrawal; zero or less goes on to cancellation.
        if (moneyBalance > 0) {
            activity.withdrawal(moneyBalance)
        } else {
            activity.zhuxiaoDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        activity.showProgressDialog()
    }

    override fun onEnd() {
        super.onEnd()
        activity.closeProgressDialog()
    }
}
