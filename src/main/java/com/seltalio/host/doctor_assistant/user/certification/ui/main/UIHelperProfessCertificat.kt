package com.seltalio.host.doctor_assistant.user.certification.ui.main

import android.content.Context
import android.content.Intent
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatMessageActivity
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * Screens of the physician certification opened from its forms.
 */
object UIHelperProfessCertificat {

    /**
     * Coming forward with automatic attempts left (times), the form hands over the certification
     * data instead of saving it itself: it is submitted here as an automatic certification (which
     * uses one of the attempts), then its status screen opens with source, where the flow returns
     * to; going back (forward false) opens nothing after the save.
     */
    fun List(
        context: Context?,
        data: AuthDetailEntity.Data,
        times: SaveUserOccupationCheckCallback.Data?,
        source: Int,
        forward: Boolean
    ) {
        // Without a context nothing is submitted.
        context ?: return
        // Missing ids are sent as -1 and missing texts as "". occupationType defaults to 1 and
        // authStatus to 0.
        Kalle.get(UrlConfig.saveUserOccupationAuth)
            .param("id", data.id ?: -1)
            .param("occupationAuthMode", 1)
            .param("certificatesNo", data.certificatesNo ?: "")
            .param("provinceName", data.provinceName ?: "")
            .param("provinceId", data.provinceId ?: -1)
            .param("organizationName", data.organizationName ?: "")
            .param("hospitalId", data.hospitalId ?: -1)
            .param("departmentId", data.departmentId ?: -1)
            .param("departmentName", data.departmentName ?: "")
            .param("dutyId", data.dutyId ?: -1)
            .param("dutyName", data.dutyName ?: "")
            .param("certificatesZhengUrl", "")
            .param("certificatesFanUrl", "")
            .param("fullName", data.fullName ?: "")
            .param("occupationType", data.occupationType ?: 1)
            .param("authStatus", data.authStatus ?: 0)
            .perform(object : SimpleCallback<AuthDetailEntity>() {
                override fun onResponse(response: SimpleResponse<AuthDetailEntity, String>) {
                    if (!response.isSucceed) {
                        // On failure no screen opens, in either direction.
                        EToast.showToast(response.failed())
                        return
                    }
                    // With forward false the data is only saved, and the user stays where the form
                    // left them.
                    if (forward) {
                        context.startActivity(Intent(context, ProfessCertificatMessageActivity::class.java).putExtra("source", source))
                    }
                }
            })
    }
}
