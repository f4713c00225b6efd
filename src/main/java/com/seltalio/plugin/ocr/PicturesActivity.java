/*
 * Lets the user take a photo on the OCR SDK's camera screen or pick one from the gallery, uploads
 * it through Pictures and returns the resulting URL to the caller. The intent extra "camera"
 * (default true) chooses the source, and "watermark" (default false) chooses the upload endpoint.
 * Control runs from doCreateEvent to init, the storage permission check, the camera or picker,
 * doActivityResultEvent and recIDCard. It ends in resultBack, which sets RESULT_OK for both
 * success and failure.
 */
package com.seltalio.plugin.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.seltalio.host.doctor_assistant.EaseActivity;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.ocr.exception.PicError;
import com.seltalio.plugin.ocr.model.PicturesRequestParams;
import com.seltalio.plugin.ocr.model.PicturesResponseResult;

import java.io.File;

public class PicturesActivity extends EaseActivity {
    // 相册选取
    private static final int REQUEST_CODE_PICK_IMAGE_GALLERY = 201;
    // 相机打开
    private static final int REQUEST_CODE_PICK_IMAGE_CAMERA = 202;
    private boolean camera = true;
    private boolean watermark = false;

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_ocr_idcard;
    }


    /**
     * 检查所需权限
     */
    private boolean checkGalleryPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for the permission with request code 1000 and returns false. The flow then
            // resumes only from onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            return false;
        }
        return true;
    }

    @Override
    protected void doStatusBarInit() {

    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        camera = getIntent().getBooleanExtra("camera", true);
        watermark = getIntent().getBooleanExtra("watermark", false);
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant of the first permission re-runs init, which repeats the check and now opens the
        // chosen source. requestCode is not examined.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    private void init() {

        if (camera) {
            camera();
        } else {
            gallery();
        }

    }

    /**
     * 选择相册
     */
    private void gallery() {
        if (checkGalleryPermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_GALLERY);
        }
    }

    /**
     * 打开相机
     */
    private void camera() {
        if (checkGalleryPermission()) {
            Intent intent = new Intent(this, CameraActivity.class);
            // The camera screen writes its shot to FileUtil.getSaveFile(). doActivityResultEvent
            // reads that same path back instead of using anything in the returned intent.
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    FileUtil.getSaveFile().getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_GENERAL);
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_CAMERA);
        }
    }


    /**
     * 上传文件
     */
    private void recIDCard(String filePath) {
        PicturesRequestParams params = new PicturesRequestParams();
        params.setPicImage(new File(filePath));
        // Quality 20 feeds the resize step in Pictures before upload.
        params.setImageQuality(20);
        // The flag read at creation picks the watermark endpoint or the plain one. Both branches
        // handle their callbacks the same way.
        if (watermark) {
            Pictures.getInstance(this).operationPicturesWatermark(params, new OnPicturesResultListener<PicturesResponseResult>() {
                @Override
                public void onResult(PicturesResponseResult result) {
                    resultBack(true, result.getFileUrl());
                }

                @Override
                public void onError(PicError error) {
                    // A failure returns an empty URL; the PicError code and message are not passed
                    // to the caller.
                    resultBack(false, "");
                }

                @Override
                public void onStart() {
                    // Shown on the upload's onStart and closed on its onEnd.
                    showProgressDialog();
                }

                @Override
                public void onEnd() {
                    closeProgressDialog();
                }
            });
        } else {
            Pictures.getInstance(this).operationPictures(params, new OnPicturesResultListener<PicturesResponseResult>() {
                @Override
                public void onResult(PicturesResponseResult result) {
                    resultBack(true, result.getFileUrl());
                }

                @Override
                public void onError(PicError error) {
                    resultBack(false, "");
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

    }

    /**
     * Both outcomes reach the caller as RESULT_OK. The "RESULT_OK" boolean extra tells success
     * from failure, and imageUrl is empty on failure. setResult and finish run inside the base
     * activity's post call.
     */
    private void resultBack(boolean succeed, String imageUrl) {
        post(() -> {
            Intent intent = new Intent();
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("RESULT_OK", succeed);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);

        // With no returned intent the activity closes without calling setResult. This also applies
        // to the camera path, even though that path reads its file from disk.
        if (data == null) {
            finish();
            return;
        }

        if (requestCode == REQUEST_CODE_PICK_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            // The gallery returns a URI, which is turned into a file path because Pictures works
            // on a File.
            String filePath = getRealPathFromURI(data.getData());
            recIDCard(filePath);
        }

        if (requestCode == REQUEST_CODE_PICK_IMAGE_CAMERA && resultCode == Activity.RESULT_OK) {
            String filePath = FileUtil.getSaveFile().getAbsolutePath();
            recIDCard(filePath);
        }
    }

    /**
     * 获取 选取的 ImageUri 的真实 Path
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        // Queries the URI's provider for the DATA column. If there is no cursor, no first row or
        // no such column, the URI's own path is used instead, and the cursor is closed in both
        // cases.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentUri.getPath();
            cursor.close();
        }
        return result;
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
    }
}
