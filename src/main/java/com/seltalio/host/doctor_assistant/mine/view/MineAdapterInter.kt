/*
 * Declares two parameterless actions, gotoKefu and gotoZrrgt, for an implementer to supply.
 */
package com.seltalio.host.doctor_assistant.mine.view

interface MineAdapterInter {
    fun gotoKefu()
    fun gotoZrrgt()
}
