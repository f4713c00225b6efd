/*
 * Interface the certificate fragment calls; gotoARTNext receives both uploaded image URLs.
 */
package com.seltalio.host.doctor_assistant.user.certification.ui.callback

interface ProfessCertificatCallback {

    fun finish()

    fun gotoART()

    fun gotoARTNext(zheng: String, fan: String)
}
