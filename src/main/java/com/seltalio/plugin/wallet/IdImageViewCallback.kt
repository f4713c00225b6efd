package com.seltalio.plugin.wallet

import android.Manifest
import com.seltalio.plugin.wallet.dialog.RxDialogChooseImage
import com.seltalio.plugin.wallet.fragment.main.IDImageViewFragment

/**
 * Adding one side of the ID card: the user picks gallery or camera, and once that permission is
 * granted the permission callback opens the OCR screen for the side.
 */
class IdImageViewCallback(private val activity: MainActivity) :
    IDImageViewFragment.IdImageViewFragmentCallback {

    /**
     * front is handed to the permission callbacks so the OCR screen reads the right side. A new
     * dialog is shown for every call.
     */
    override fun onIdCarOcr(front: Boolean) {
        RxDialogChooseImage(activity, RxDialogChooseImage.LayoutType.TITLE) {
            // The file row reports MAN, the camera row WOMAN.
            if (it == RxDialogChooseImage.ValueType.MAN) {
                activity.requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    IdCardGalleryPermissionCallback(activity, front)
                )
            } else {
                activity.requestPermission(
                    Manifest.permission.CAMERA,
                    IdCardCameraPermissionCallback(activity, front)
                )
            }
        }.show()
    }
}
