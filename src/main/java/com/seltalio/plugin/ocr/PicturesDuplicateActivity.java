/*
 * Follows the same capture and pick flow as PicturesActivity, but uploads through
 * Pictures.operationPicturesDuplicate. projectId, sceneImgs and the watermark flag come from
 * intent extras. Upload results are turned into Messages for a Handler, which sets one of two
 * custom result codes with either the URL or the error text and then finishes the activity.
 */
package com.seltalio.plugin.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class PicturesDuplicateActivity extends EaseActivity {
    // 相册选取
    private static final int REQUEST_CODE_PICK_IMAGE_GALLERY = 201;
    // 相机打开
    private static final int REQUEST_CODE_PICK_IMAGE_CAMERA = 202;
    private boolean camera = true;
    private boolean watermark = false;
    /**
     * These defaults are replaced in doCreateEvent by getStringExtra, which yields null when an
     * extra is absent. The initial values therefore last only until creation.
     */
    private String projectId = "0";
    private String sceneImgs = "";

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
            // Asks for the permission with request code 1000 and returns false. The flow resumes
            // only from onRequestPermissionsResult.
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
        projectId = getIntent().getStringExtra("projectId");
        sceneImgs = getIntent().getStringExtra("sceneImgs");
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant of the first permission re-runs init, which repeats the check and opens the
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
            // The camera writes to FileUtil.getSaveFile(), and doActivityResultEvent later reads
            // the same path back.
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
        // Quality 20 feeds the resize step in Pictures. Upload also sends projectId and sceneImgs
        // as they stand, even when null.
        params.setImageQuality(20);

        Pictures.getInstance(this).operationPicturesDuplicate(params,projectId,sceneImgs,watermark, new OnPicturesResultListener<PicturesResponseResult>() {
            @Override
            public void onResult(PicturesResponseResult result) {
                // what = 1 marks success, with the URL as obj. onError below uses what = 0 with
                // the PicError message, which can be the server's own failure text.
                Message message = new Message();
                message.what = 1;
                message.obj = result.getFileUrl();
                handler.sendMessage(message);
            }

            @Override
            public void onError(PicError error) {
                Message message = new Message();
                message.what = 0;
                message.obj = error.getErrorMessage();
                handler.sendMessage(message);
            }

            @Override
            public void onStart() {
                // Progress is shown on the upload's onStart and closed on its onEnd.
                showProgressDialog();
            }

            @Override
            public void onEnd() {
                closeProgressDialog();
            }
        });


    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity.
     * The messages are handled there whatever thread the upload callbacks run on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            // An error (0) sets result code 0x7533 with the extra "erreMsg", and a success (1)
            // sets 0x7534 with "imageUrl". Neither uses RESULT_OK, so the caller must check these
            // codes.
            switch (msg.what) {
                case 0:
                    intent.putExtra("erreMsg", (String) msg.obj);
                    setResult(0x7533, intent);
                    finish();
                    break;
                case 1:
                    intent.putExtra("imageUrl", (String) msg.obj);
                    setResult(0x7534, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);

        // With no returned intent the activity closes without setting a result, so neither custom
        // code is sent.
        if (data == null) {
            finish();
            return;
        }

        if (requestCode == REQUEST_CODE_PICK_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            // The gallery URI is turned into a file path, because Pictures reads a File.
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
        // Looks up the DATA column through the content resolver. If there is no cursor, no row or
        // no such column, the URI's own path is returned, and the cursor is closed either way.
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
