/*
 * Explains and drives runtime permission requests for the XXPermissions library, as the
 * interceptor it calls at each stage of a request. Before the system prompt, a non-cancelable
 * dialog lists the permissions not yet granted. On approval, all requested permissions go to
 * PermissionFragment with this interceptor and the caller's callback. Grant and deny results are
 * forwarded to that callback first, and only then do toasts or dialogs appear. A permanent denial
 * opens a dialog that leads to the app's settings page. That dialog shows itself again each time
 * the user comes back without granting everything.
 */
package com.seltalio.host.doctor_assistant.permission;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.alert.EToast;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义权限请求拦截器
 * 描述：在此处统一实现自定义行为。例如：弹窗提示用户授权。
 */
public final class PermissionXInterceptor implements IPermissionInterceptor {

    /**
     * 申请权限前弹窗说明原因
     */
    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {

            // Only the permissions not yet granted are named in the explanation, but the positive
            // button still requests the full list.
            List<String> permissions = XXPermissions.getDenied(activity, allPermissions);
            // 解释原因，引导用户去授权
            String message = activity.getString(R.string.common_permission_message, PermissionNameConvert.getPermissionString(activity, permissions));
            // Because the dialog is not cancelable, the user has to pick one of the two buttons,
            // so exactly one path continues the flow.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.common_permission_description)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_permission_granted, (dialog, which) -> {
                        dialog.dismiss();

                        // The full list is copied into a new ArrayList before launch, and the
                        // fragment gets this interceptor so that the later grant and deny stages
                        // come back here.
                        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .setNegativeButton(R.string.common_permission_denied, (dialog, which) -> {
                        dialog.dismiss();
                        if (callback == null){
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        // Declining here reports only the ungranted subset, with neverAskAgain
                        // false, because the system prompt was never shown.
                        callback.onDenied(permissions, false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .show();

    }

    /**
     * 授予了一部分权限（有些权限可能用户会拒绝，这里返回通过的权限）
     */
    @Override
    public void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> allPermissions2, boolean allGranted, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // The second list holds the permissions actually granted. It goes to the caller unchanged,
        // together with whether every requested permission was granted.
        callback.onGranted(allPermissions2, allGranted);
    }

    /**
     * 拒绝了部分权限（有些权限可能用户会拒绝，这里返回拒绝的权限）
     */
    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean neverAskAgain, OnPermissionCallback callback) {
        // The callback hears about the denial before any UI feedback, so callers react even when a
        // toast or settings dialog follows.
        if (callback != null) {
            callback.onDenied(deniedPermissions, neverAskAgain);
        }

        if (neverAskAgain) {
            // On permanent denial, a single media-location denial gets only a toast. Any other
            // permanent denial leads to the settings dialog.
            if (deniedPermissions.size() == 1 && Permission.ACCESS_MEDIA_LOCATION.equals(deniedPermissions.get(0))) {
                EToast.showToast(activity.getString(R.string.common_permission_media_location_hint_fail));
                return;
            }
            showPermissionSettingDialog(activity, allPermissions, deniedPermissions, callback);
            return;
        }

        // The special toasts below apply only when exactly one permission was denied and it was
        // not a permanent denial. A mixed denial falls through to the generic message.
        if (deniedPermissions.size() == 1) {
            // 如果当前申请的是后台定位权限并且被拒绝了
            if (Permission.ACCESS_BACKGROUND_LOCATION.equals(deniedPermissions.get(0))) {
                EToast.showToast(activity.getString(R.string.common_permission_background_location_fail_hint));
                return;
            }

            // 如果当前申请的是后台传感器权限并且被拒绝了
            if (Permission.BODY_SENSORS_BACKGROUND.equals(deniedPermissions.get(0))) {
                EToast.showToast(activity.getString(R.string.camera_permission_required));
                return;
            }
        }

        // When the conversion yields no readable names, for example an empty denied list, the
        // message falls back to a generic hint without names.
        List<String> deniedPermissionNames = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        if (!deniedPermissionNames.isEmpty()) {
            EToast.showToast(activity.getString(R.string.common_permission_fail_assign_hint, PermissionNameConvert.listToString(activity, deniedPermissionNames)));
        } else {
            EToast.showToast(activity.getString(R.string.common_permission_fail_hint));
        }
    }

    /**
     * 权限请求完成
     */
    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest, OnPermissionCallback callback) {}


    /**
     * 显示引导去设置页授权的对话框
     */
    private void showPermissionSettingDialog(Activity activity, List<String> allPermissions, List<String> deniedPermissions, OnPermissionCallback callback) {
        // A dialog cannot be attached to a finishing or destroyed activity. This matters on the
        // recursive re-show after returning from settings.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Activity.isDestroyed exists only from API 17, hence the version check before calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        String message;
        List<String> deniedPermissionNames = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        if (!deniedPermissionNames.isEmpty()) {
            message = activity.getString(R.string.common_permission_manual_assign_fail_hint, PermissionNameConvert.listToString(activity, deniedPermissionNames));
        } else {
            message = activity.getString(R.string.common_permission_manual_fail_hint);
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(message)
                .setPositiveButton(R.string.common_permission_goto_setting_page, (dialog, which) -> {
                    dialog.dismiss();
                    // Only the denied permissions are passed to the settings page, but a
                    // successful return reports the whole original list as granted.
                    XXPermissions.startPermissionActivity(activity, deniedPermissions, new OnPermissionPageCallback() {

                        @Override
                        public void onGranted() {
                            if (callback == null) {
                                return;
                            }
                            callback.onGranted(allPermissions, true);
                        }

                        @Override
                        public void onDenied() {
                            // The denied set is recomputed from the full list, so the dialog comes
                            // back naming only what is still missing.
                            showPermissionSettingDialog(activity, allPermissions, XXPermissions.getDenied(activity, allPermissions), callback);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .show();
    }

}
