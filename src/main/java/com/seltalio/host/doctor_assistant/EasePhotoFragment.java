/*
 * Gives photo fragments a lazily made TakePhoto helper fed by the fragment's create, save and
 * result calls, plus a PictureSelector gallery for several images whose choice is passed to
 * pickSelectorResult. Subclasses override the empty hooks, and a failed take shows its message as
 * a toast.
 */
package com.seltalio.host.doctor_assistant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.fragment.BaseFragment;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment counterpart of EasePhotoActivity: TakePhoto for one picture (takeSuccess / takeFail)
 * and PictureSelector for several (pickSelectorResult).
 */
public abstract class EasePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    /**
     * Built for the fragment itself on first use, so every lifecycle call reaches the same
     * instance.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set up and restored before the base fragment's own onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * A new file in the cache folder for the camera to write the picture to.
     */
    public Uri getImageCropUri() {
        // requireContext throws when the fragment is not attached, so call this only while it is;
        // the name is the millisecond count, and only the folder is created.
        File file = new File(requireContext().getCacheDir(), "photo" + File.separator + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the gallery for up to maxNum images; the chosen ones arrive in pickSelectorResult.
     */
    public void pickSelectorMultiple(int maxNum, ImageEngine imageEngine) {
        // Images only; the image engine decides how thumbnails load, and maxNum caps the count, so
        // 9 lets at most nine be ticked.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(imageEngine)
                .setMaxSelectNum(maxNum)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        pickSelectorResult(result);
                    }

                    // pickSelectorResult is not called when the gallery is cancelled.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Empty by default; override it to receive the chosen media list.
     */
    public void pickSelectorResult(ArrayList<LocalMedia> result) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so TakePhoto turns the result into takeSuccess, takeFail or takeCancel.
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
