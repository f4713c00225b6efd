/*
 * Photo limits: at most nine photos, in three columns.
 */
package com.seltalio.host.doctor_assistant.projectx.view

object Constants {

    const val MAX_PHOTO_NUMS=9
    const val MAX_PHOTO_COLUMNS=3
}
