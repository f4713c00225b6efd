package com.seltalio.plugin.flutter.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor
import com.seltalio.plugin.afinal.alert.EToast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.TResult
import java.io.File
import java.io.FileOutputStream

/**
 * The Flutter page container with TakePhoto: camera and gallery picks come back in takeSuccess /
 * takeFail / takeCancel.
 */
abstract class SFBaseActivity : FlutterBoostActivity(), TakePhoto.TakeResultListener {

    /**
     * Lazy, so it is first built in onCreate after super.onCreate has run.
     */
    val takePhoto: TakePhoto by lazy { TakePhotoImpl(this, this) }

    /**
     * A new file in the cache folder for the camera to write the picture to.
     */
    val imageCropUri: Uri
        get() {
            // Each read makes a new timestamped name. Keep the Uri handed to the camera, because a
            // second read names a different file.
            val file = File(cacheDir, "photo" + File.separator + System.currentTimeMillis() + ".jpg")
            // The "photo" folder may not exist yet, and the camera cannot write into a missing
            // folder.
            file.parentFile?.mkdirs()
            return Uri.fromFile(file)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        takePhoto.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded so TakePhoto receives the camera and gallery results it started.
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * True when the camera and storage permissions are granted; otherwise asks for them and
     * returns false (the user picks again once granted).
     */
    fun checkGalleryPermission(): Boolean {
        val denied = XXPermissions.getDenied(
            this, listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        )
        if (denied.isEmpty()) {
            return true
        }
        // Asks only for the permissions still denied.
        XXPermissions.with(this)
            .permission(*denied.toTypedArray())
            .interceptor(PermissionXInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        // Once the user has chosen "never ask", only the settings page can grant
                        // the permission, so it is opened there.
                        XXPermissions.startPermissionActivity(this@SFBaseActivity, permissions)
                    }
                }
            })
        return false
    }

    /**
     * The picked file as a file of the app: a file Uri is used as it is, a content Uri (the only
     * kind from Android Q on) is copied into the cache folder under its display name. Null when
     * there is nothing to read.
     */
    fun uriToFileApiQ(uri: Uri?, context: Context): File? {
        if (uri == null) return null
        // A file Uri is used in place, with no copy made.
        if (uri.scheme == "file") return uri.path?.let { File(it) }
        return try {
            var name = "file_" + System.currentTimeMillis()
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) {
                    // File(...).name keeps only the last path part, so "../../a.jpg" is saved as
                    // "a.jpg". An empty name, "." or ".." keeps the generated name.
                    File(it.getString(0)).name.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." }?.let { n -> name = n }
                }
            }
            // A new timestamped folder per pick keeps two picks with the same display name from
            // overwriting each other.
            val dir = File(context.cacheDir, "pick" + File.separator + System.currentTimeMillis())
            dir.mkdirs()
            val file = File(dir, name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { ins -> FileOutputStream(file).use { ins.copyTo(it) } }
            file
        } catch (e: Exception) {
            null
        }
    }

    override fun takeSuccess(result: TResult?) {
    }

    override fun takeFail(result: TResult?, msg: String?) {
        EToast.showToast(msg)
    }

    override fun takeCancel() {
    }
}
