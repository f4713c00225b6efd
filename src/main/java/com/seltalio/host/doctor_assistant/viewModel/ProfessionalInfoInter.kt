/*
 * Callback for a click that names which professional info field was chosen.
 */
package com.seltalio.host.doctor_assistant.viewModel

interface ProfessionalInfoInter {
    fun OnClickListener(penum: ProfessionalInfoEnum)
}
