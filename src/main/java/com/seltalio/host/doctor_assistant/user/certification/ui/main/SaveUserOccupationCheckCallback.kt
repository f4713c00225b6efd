package com.seltalio.host.doctor_assistant.user.certification.ui.main

import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * Reads the automatic certification attempts (queryUserAutoAuthResidueTimes) for a certification
 * form: the fragment's progress dialog runs during the request, a failure is toasted and a success
 * hands data.{authTotalTimes, authTimes} to onResponseSucceed.
 */
abstract class SaveUserOccupationCheckCallback(private val fragment: BaseFragment) :
    SimpleCallback<SaveUserOccupationCheckCallback.Entity>() {

    data class Entity(
        val data: Data? = null,
        val message: String? = "",
        val status: String? = ""
    )

    /** Attempts allowed and attempts used. */
    data class Data(
        val authTotalTimes: Int? = 0,
        val authTimes: Int? = 0
    )

    /**
     * data is null when the response carries none; implementers must handle that.
     */
    abstract fun onResponseSucceed(intestinesData: Data?)

    override fun onResponse(response: SimpleResponse<Entity, String>) {
        if (response.isSucceed) {
            onResponseSucceed(response.succeed()?.data)
        } else {
            // On failure onResponseSucceed is not called; the message is only toasted.
            EToast.showToast(response.failed())
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onEnd, so the dialog closes after success and after failure alike.
        fragment.showProgressDialog()
    }

    override fun onEnd() {
        super.onEnd()
        fragment.closeProgressDialog()
    }
}
