/*
 * Gives photo screens one lazily made TakePhoto helper that is fed the activity's create, save and
 * result calls, so each take ends in one of the three result callbacks, with a failure shown as a
 * toast by default. Before opening the camera or gallery a screen calls checkGalleryPermission,
 * and getImageCropUri names a fresh cache file for the picture.
 */
package com.seltalio.host.doctor_assistant;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor;
import com.seltalio.plugin.afinal.alert.EToast;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * EaseActivity that can take a photo or pick one from the gallery through TakePhoto; the result
 * comes back in takeSuccess / takeFail / takeCancel.
 */
public abstract class EasePhotoActivity extends EaseActivity implements TakePhoto.TakeResultListener {

    /**
     * Both permissions are checked together, and only the ones still denied are requested.
     */
    private static final List<String> PHOTO_PERMISSIONS =
            Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

    private TakePhoto takePhoto;

    /**
     * Made on first use, so the lifecycle calls below and any subclass share one instance.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created and restored from the saved bundle before the base screen's own set-up runs, so
        // the helper already exists during it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * A new file in the cache folder for the camera to write the picture to.
     */
    public Uri getImageCropUri() {
        // Named by the current millisecond count under photo/ with a .jpg ending; only the folder
        // is made here, and the file itself is left to the camera.
        File file = new File(getCacheDir(), "photo" + File.separator + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    /**
     * True when the camera and storage permissions are granted; otherwise asks for them and returns
     * false (the user taps again once granted).
     */
    public boolean checkGalleryPermission() {
        // Example: camera granted but storage denied gives a one-item list, so only storage is
        // asked for and false is returned.
        List<String> denied = XXPermissions.getDenied(this, PHOTO_PERMISSIONS);
        if (denied.isEmpty()) {
            return true;
        }
        XXPermissions.with(this)
                .permission(denied.toArray(new String[0]))
                .interceptor(new PermissionXInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the user chose never to be asked again, the permission settings
                        // page opens instead.
                        if (never) {
                            XXPermissions.startPermissionActivity(EasePhotoActivity.this, permissions);
                        }
                    }
                });
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so TakePhoto can read the camera or gallery result and call takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
        EToast.showToast(msg);
    }

    @Override
    public void takeCancel() {
    }
}
