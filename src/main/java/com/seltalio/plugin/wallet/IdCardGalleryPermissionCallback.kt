/*
 * When onGranted is called, whatever allGranted is, opens IDCardActivity for the chosen card side
 * with camera set to false. The result comes back to MainActivity under the same
 * ID_CARD_REQUEST_CODE as the camera callback.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import com.seltalio.host.doctor_assistant.listener.PermissionCallback
import com.seltalio.plugin.ocr.IDCardActivity

class IdCardGalleryPermissionCallback(
    private val activity: MainActivity,
    private val front: Boolean
) : PermissionCallback {

    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        super.onGranted(permissions, allGranted)
        activity.startActivityForResult(
            Intent(
                activity,
                IDCardActivity::class.java
            ).putExtra("front", front).putExtra("camera", false),
            activity.ID_CARD_REQUEST_CODE
        )
    }
}
