package com.seltalio.host.doctor_assistant;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.seltalio.host.doctor_assistant.listener.PermissionCallback;
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor;
import com.seltalio.plugin.afinal.activity.BaseActivity;

import java.util.List;

/**
 * Base of the host's screens: afinal's BaseActivity plus the status bar set-up and the permission
 * request that report to a PermissionCallback.
 */
public abstract class EaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. A subclass's override therefore runs before that subclass's
        // own onCreate code that follows its super call.
        doStatusBarInit();
    }

    /**
     * Colours the status bar white; screens with their own bar override it (an empty body keeps the
     * theme's bar).
     */
    protected void doStatusBarInit() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Asks for one permission (explained first by PermissionXInterceptor) and reports the outcome.
     */
    public void requestPermission(String permission, PermissionCallback callback) {
        XXPermissions.with(this)
                .permission(permission)
                .interceptor(new PermissionXInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the asked permissions were granted; that
                        // case goes to onGrantedPart.
                        if (all) {
                            callback.onGranted(permissions, all);
                        } else {
                            callback.onGrantedPart(permissions, all);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means denied permanently. That case is reported with this activity
                        // as well; otherwise only the list is reported.
                        if (never) {
                            callback.onDeniedAndDontAskAgain(permissions, EaseActivity.this);
                        } else {
                            callback.onDenied(permissions, never);
                        }
                    }
                });
    }
}
