/*
 * Opens the camera or the gallery as soon as it is created, then sends the image for ID-card
 * recognition and upload and hands the outcome back to its caller. The two intent extras choose
 * the source and the side that is reported. The photo path comes from the fixed save file for the
 * camera, or from the picked Uri for the gallery. recIDCard passes that path to Pictures, whose
 * callbacks drive the progress dialog and end in resultBack, which sets the result and finishes.
 */
package com.seltalio.plugin.ocr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.seltalio.host.doctor_assistant.EaseActivity;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.ocr.exception.PicError;
import com.seltalio.plugin.ocr.model.IDCardPicturesRequestParams;
import com.seltalio.plugin.ocr.model.IDCardPicturesResponseResult;

import java.io.File;

/**
 * Takes (extra "camera" true) or picks a photo of one side of an ID card (extra "front"), has it recognised and
 * uploaded through Pictures.operationIDCardPictures, and returns RESULT_OK with the extras "RESULT_OK" (the
 * outcome), "front", "imageUrl" and "result" (the recognised card as the OCR JSON). The callers ask for the
 * camera or storage permission before starting it.
 */
public class IDCardActivity extends EaseActivity {
    // 相册选取
    private static final int REQUEST_CODE_PICK_IMAGE_GALLERY = 201;
    // 相机打开
    private static final int REQUEST_CODE_PICK_IMAGE_CAMERA = 202;
    /**
     * Both default to true when the starting intent lacks the extra, meaning camera and front
     * side.
     */
    private boolean camera = true;
    private boolean front = true;

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_ocr_idcard;
    }

    @Override
    protected void doStatusBarInit() {

    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        camera = getIntent().getBooleanExtra("camera", true);
        front = getIntent().getBooleanExtra("front", true);
        if (camera) {
            Intent intent = new Intent(this, CameraActivity.class);
            // doActivityResultEvent later reads the photo back from this same path.
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile().getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_GALLERY);
        }
    }

    /**
     * 识别并上传身份证
     */
    private void recIDCard(String filePath) {
        IDCardPicturesRequestParams params = new IDCardPicturesRequestParams();
        params.setPicImage(new File(filePath));
        params.setIdCardSide(front ? "front" : "back");
        Pictures.getInstance(this).operationIDCardPictures(params, new OnPicturesResultListener<IDCardPicturesResponseResult>() {
            @Override
            public void onResult(IDCardPicturesResponseResult result) {
                // On success the stored image URL and the recognised card's JSON go back to the
                // caller.
                resultBack(true, result.getFileUrl(), result.getResult().getJsonRes());
            }

            @Override
            public void onError(PicError error) {
                // The recognition errors end without onEnd, so the progress is closed here.
                closeProgressDialog();
                EToast.showToast(error.getErrorMessage());
                resultBack(false, "", "");
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onEnd() {
                closeProgressDialog();
            }
        });
    }

    /**
     * The activity result is always RESULT_OK. Whether recognition worked travels in the
     * "RESULT_OK" boolean extra, so callers must read that extra; a failure sends empty strings
     * for imageUrl and result.
     */
    private void resultBack(boolean succeed, String imageUrl, String result) {
        post(() -> {
            Intent intent = new Intent();
            intent.putExtra("RESULT_OK", succeed);
            intent.putExtra("front", front);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // A cancelled shot or pick closes the screen with no result.
        if (data == null || resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        // Reached only with RESULT_OK and a non-null data Intent, which the camera screen must
        // also return for its shot to be used. The request code then selects where the image path
        // comes from.
        if (requestCode == REQUEST_CODE_PICK_IMAGE_GALLERY) {
            recIDCard(getRealPathFromURI(data.getData()));
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_CAMERA) {
            recIDCard(FileUtil.getSaveFile().getAbsolutePath());
        }
    }

    /**
     * 获取 选取的 ImageUri 的真实 Path
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            // getColumnIndex gives -1 when the provider has no DATA column; that case, an empty
            // cursor and a null cursor all fall back to the Uri's own path.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentUri.getPath();
            cursor.close();
        }
        return result;
    }
}
