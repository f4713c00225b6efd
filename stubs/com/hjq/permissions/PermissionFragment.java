// Stands in for XXPermissions' PermissionFragment: a headless fragment added to the activity that
// asks the system (requestPermissions, or the settings page for special permissions), then sorts
// the answer into granted and denied and hands it to the interceptor.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    /**
     * Every request uses this one fixed code in this stub, while the library picks a random code
     * not yet in use for each request.
     */
    private static final int REQUEST_CODE = 0x5A1;

    private List<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;
    private boolean askedSpecial;
    private boolean askedRuntime;
    /** A system screen is open and its answer has not come yet. */
    private boolean busy;
    private boolean done;

    /** Asks the system for the permissions and reports through the interceptor. */
    public static void launch(Activity activity, ArrayList<String> permissions, IPermissionInterceptor interceptor,
                              OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        fragment.callback = callback;
        fragment.attach(activity);
    }

    static void launchSettings(Activity activity, ArrayList<String> permissions, OnPermissionPageCallback pageCallback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.pageCallback = pageCallback;
        fragment.attach(activity);
    }

    private void attach(Activity activity) {
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    private void detach() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (busy || done) {
            return;
        }
        if (pageCallback != null) {
            busy = true;
            startActivityForResult(XXPermissions.settingsIntent(getActivity(), permissions), REQUEST_CODE);
            return;
        }
        next();
    }

    /** Asks for what is still missing: special permissions first (one settings page), then the rest. */
    private void next() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!askedSpecial) {
            for (String permission : permissions) {
                if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(activity, permission)) {
                    askedSpecial = true;
                    busy = true;
                    startActivityForResult(XXPermissions.settingsIntent(activity, Collections.singletonList(permission)), REQUEST_CODE);
                    return;
                }
            }
            askedSpecial = true;
        }
        if (!askedRuntime) {
            askedRuntime = true;
            List<String> runtime = new ArrayList<>();
            for (String permission : XXPermissions.getDenied(activity, permissions)) {
                if (!XXPermissions.isSpecial(permission)) {
                    runtime.addAll(XXPermissions.runtimeNames(permission));
                }
            }
            if (!runtime.isEmpty()) {
                busy = true;
                requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
                return;
            }
        }
        deliver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || done) {
            return;
        }
        busy = false;
        Activity activity = getActivity();
        if (pageCallback != null) {
            done = true;
            detach();
            if (activity == null) {
                return;
            }
            if (XXPermissions.getDenied(activity, permissions).isEmpty()) {
                pageCallback.onGranted();
            } else {
                pageCallback.onDenied();
            }
            return;
        }
        // Back from a special permission's settings page: go on with the runtime ones (here, or in
        // onResume when the answer comes before it).
        if (isResumed()) {
            next();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode == REQUEST_CODE && !done) {
            busy = false;
            deliver();
        }
    }

    private void deliver() {
        Activity activity = getActivity();
        done = true;
        detach();
        if (activity == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            if (XXPermissions.isSpecial(permission)) {
                // Only the settings page can change it.
                never = true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !activity.shouldShowRequestPermissionRationale(XXPermissions.runtimeNames(permission).get(0))) {
                // Refused and the system no longer shows its dialog.
                never = true;
            }
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        } else {
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
            }
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }
}
