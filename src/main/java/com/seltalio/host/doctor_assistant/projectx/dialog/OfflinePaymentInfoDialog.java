/*
 * Shows offline payment account details and lets the user save a payment image to the device. Call
 * setData before show, because show copies the payment map fields into the text views once. The
 * download button reads data again when it is clicked. A click first requests storage permission
 * through PermissionXInterceptor. Only when everything is granted does it download the image into
 * the app image directory. On success it asks the media scanner to index the file and closes the
 * dialog.
 */
package com.seltalio.host.doctor_assistant.projectx.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.model.tax.OfflineServiceChargeTaxDialogListEntity;
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.seltalio.plugin.afinal.log.ELog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.download.Download;
import com.yanzhenjie.kalle.download.SimpleCallback;
import com.evribex.app.config.AppConfig;

import java.io.File;
import java.util.List;

public class OfflinePaymentInfoDialog extends RxDialog {
    private AppCompatTextView tv_g_name_content;
    private AppCompatTextView tv_name_content;
    private AppCompatTextView tv_bank_name_content;
    private AppCompatTextView et_bank_code_content;
    private AppCompatTextView et_phone_content;

    /**
     * Read both when the dialog is shown and when download is clicked. Calling setData after show
     * changes the download URL but not the displayed texts.
     */
    private OfflineServiceChargeTaxDialogListEntity.Data data;

    public void setData(OfflineServiceChargeTaxDialogListEntity.Data data){
        this.data = data;
    }

    public OfflinePaymentInfoDialog(Context context, int theme_id) {
        super(context, theme_id);
        // Every constructor inflates and wires the views, so the view fields are ready before show
        // is called.
        initView();
    }


    public OfflinePaymentInfoDialog(Context context, boolean flag, DialogInterface.OnCancelListener onCancelListener) {
        super(context, flag, onCancelListener);
        initView();
    }

    public OfflinePaymentInfoDialog(Context context) {
        super(context);
        initView();
    }

    public OfflinePaymentInfoDialog(Context context, float widthPercent, int theme_id) {
        super(context, widthPercent, theme_id);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent because it becomes the dialog's content view
        // through setContentView.
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_offline_payment_info, null);
        tv_g_name_content = contentView.findViewById(R.id.tv_g_name_content);
        tv_name_content = contentView.findViewById(R.id.tv_name_content);
        tv_bank_name_content = contentView.findViewById(R.id.tv_bank_name_content);
        et_bank_code_content = contentView.findViewById(R.id.et_bank_code_content);
        et_phone_content = contentView.findViewById(R.id.et_phone_content);
        // The two buttons are kept only as locals; their click listeners are the only references
        // needed.
        AppCompatTextView tv_botton_cancel = contentView.findViewById(R.id.tv_botton_cancel);
        AppCompatTextView tv_botton_download = contentView.findViewById(R.id.tv_botton_download);

        tv_botton_cancel.setOnClickListener(v -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_botton_download.setOnClickListener(v -> {
            //发起权限请求
            XXPermissions.with(getContext())
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .interceptor(new PermissionXInterceptor())
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // A partial grant stops with a toast and no download. The download
                            // needs the full storage permission.
                            if (!allGranted) {
                                EToast.showToast("获取部分权限成功，但部分权限未正常授予");
                                return;
                            }
                            ELog.d("授权成功");
                            // With no payment map there is no image URL, so the click ends
                            // silently after permission is granted.
                            if (data == null || data.getPaymentMap() == null) {
                                return;
                            }
                            //去下载
                            Kalle.Download
                                    .get(data.getPaymentMap().getPaymentImg())
                                    .directory(AppConfig.Companion.getPathAppImage())
                                    .fileName(System.currentTimeMillis()+".jpg")
                                    .onProgress(new Download.ProgressBar() {
                                        @Override
                                        public void onProgress(int progress, long byteCount, long speed) {

                                        }
                                    })
                                    .perform(new SimpleCallback() {
                                        @Override
                                        public void onFinish(String path) {
                                            super.onFinish(path);
                                            ELog.d("下载地址"+path);
                                            EToast.showToast("图片已保存到相册");
                                            // The path from the finished download is passed to the
                                            // scanner broadcast, and the dialog closes only on
                                            // success. After an exception it stays open so the
                                            // user can retry.
                                            sendBroadcastToAlbum(getContext(),path);
                                            cancel();
                                        }

                                        @Override
                                        public void onException(Exception e) {
                                            super.onException(e);
                                            EToast.showToast("下载失败:"+e.getMessage());
                                        }
                                    });


                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                        }
                    });
            // Tracking runs as soon as the request is started, not after the permission or
            // download result.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(contentView);
    }

    @Override
    public void show() {
        // If data or its payment map is missing, the text views keep their layout defaults and the
        // dialog is still shown.
        if(data != null && data.getPaymentMap() != null){
            tv_g_name_content.setText(data.getPaymentMap().getCompanyName());
            tv_name_content.setText(data.getPaymentMap().getBankName());
            tv_bank_name_content.setText(data.getPaymentMap().getBranchBankName());
            et_bank_code_content.setText(data.getPaymentMap().getBankCardNumber());
            et_phone_content.setText(data.getPaymentMap().getBankNode());
        }
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 通知系统相册刷新
     */
    public static void sendBroadcastToAlbum(Context context, String filePath) {
        // Returns without broadcasting when the context is null, the path is null or empty, or no
        // file exists at the path.
        if(context == null){
            return;
        }
        if(filePath == null || filePath.length() <= 0){
            return;
        }
        File file = new File(filePath);
        if(!file.exists()){
            return;
        }
        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the system media scanner to index
        // the image so gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        if(uri == null || context == null){
            return;
        }
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
