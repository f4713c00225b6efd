package com.seltalio.host.doctor_assistant.user.certification.ui.main

import android.content.Context
import android.content.Intent
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatListActivity

/**
 * Screens of the physician certification opened from its forms.
 */
object UIHelperProfessCertificat {

    /**
     * The list of certification kinds, where the user goes on with the certification (the
     * existing data and the attempts left are already on the server); source tells where the
     * flow returns to.
     */
    fun List(
        context: Context?,
        data: AuthDetailEntity.Data,
        times: SaveUserOccupationCheckCallback.Data?,
        source: Int,
        forward: Boolean
    ) {
        context ?: return
        context.startActivity(Intent(context, ProfessCertificatListActivity::class.java).putExtra("source", source))
    }
}
