/*
 * Asks the server for the cash-out status when tv_btn is tapped, then either closes or shows
 * RxDialogAuthTx. The GET to UrlConfig.openCashOutStatus returns a CashStatusEntity, and its data
 * field picks the branch. A value of 1 shows the dialog, while null or any other value finishes
 * this activity at once. Back is ignored and the dialog cannot be cancelled, so this activity ends
 * only through these branches or the dialog's own actions.
 */
package com.seltalio.host.doctor_assistant.dialog

import android.os.Bundle
import android.widget.TextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.plugin.wallet.dialog.RxDialogAuthTx
import com.seltalio.plugin.wallet.entity.CashStatusEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class TixianDialog : EaseActivity() {
    override fun getLayoutId(): Int? {

        return R.layout.activity_auth_tx;
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        findViewById<TextView>(R.id.tv_btn).setOnClickListener {

            Kalle.get(UrlConfig.openCashOutStatus).perform(object : SimpleCallback<CashStatusEntity>() {
                override fun onResponse(response: SimpleResponse<CashStatusEntity, String>) {
                    // A failed request does nothing, so the screen stays up and tv_btn can be
                    // tapped again.
                    if (response.isSucceed) {
                        val cashStatusData: CashStatusEntity = response.succeed()
                        val data: Int? = cashStatusData.data
                        // Null is handled first so the when below only sees an Int; for example,
                        // data 0 or 2 falls to else and finishes.
                        if (data == null) { finish(); return }
                        when (data) {
                            1 -> {
                                // Status 1 shows RxDialogAuthTx over this activity; closing it
                                // (its button or close icon) closes this activity too.
                                val dialog = RxDialogAuthTx(activity)
                                dialog.setInter(object : RxDialogAuthTx.RxDialogAuthTxInter {
                                    // Cancelling here also fires the dismiss listener set below,
                                    // which calls finish as well.
                                    override fun onMainSet() {
                                        dialog.cancel()
                                        finish()
                                    }

                                    // This callback is empty, so it closes neither the dialog nor
                                    // the activity.
                                    override fun onOtherSet() {
                                    }

                                })
                                dialog.setType(5)
                                // Outside touches and back are both disabled.
                                dialog.setCanceledOnTouchOutside(false)
                                dialog.setCancelable(false)
                                dialog.setOnDismissListener { finish() }
                                dialog.show()

                            }
                            else -> {
                                finish()
                            }
                        }
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                }
            })

        }
    }


    override fun doStatusBarInit() {
        return
    }

    override fun onBackPressed() {
        return
    }
}
