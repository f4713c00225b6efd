/*
 * Provides location support for web-view screens: a permission request that passes each outcome to
 * a PermissionCallback, and a one-shot location fix delivered to a BaseWebViewListener. The public
 * single-location method stores the listener in a field and asks XXPermissions for fine and coarse
 * location. Only on a full grant does it call the private overload, which lazily gets the Tencent
 * location manager and reports longitude and latitude strings to that stored listener. Every other
 * outcome answers the listener at once with empty strings.
 */
package com.seltalio.plugin.web;

import android.os.Looper;

import com.seltalio.host.doctor_assistant.EasePhotoActivity;
import com.seltalio.host.doctor_assistant.listener.PermissionCallback;
import com.seltalio.host.doctor_assistant.permission.PermissionNameConvert;
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.log.ELog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.mapsdk.raster.model.LatLng;

import java.util.List;

public abstract class BaseWebViewActivity extends EasePhotoActivity {

    /**
     * Requests both location permissions and routes each outcome to one callback method: full
     * grant to onGranted, partial grant to onGrantedPart, permanent denial to
     * onDeniedAndDontAskAgain with this activity's context, and other denials to onDenied; it logs
     * but does not start locating.
     */
    protected void requestPermissionLocation(PermissionCallback callback) {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .interceptor(new PermissionXInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            ELog.d("获取部分权限成功，但部分权限未正常授予");
                            callback.onGrantedPart(permissions, all);
                        } else {
                            ELog.d("授权成功");
                            callback.onGranted(permissions,all);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ELog.d("被永久拒绝授权");
                            callback.onDeniedAndDontAskAgain(permissions,BaseWebViewActivity.this.getContext());
                        } else {
                            ELog.d("获取权限失败");
                            callback.onDenied(permissions,never);
                        }
                    }
                });
    }

    /**
     * 腾讯定位
     */
    private TencentLocationManager locationManager;
    /**
     * Holds the listener from the latest public call; the private overload's location callback
     * reads this field, so a newer call replaces the target of any result still pending.
     */
    private BaseWebViewListener listener;
    //请求单次刷新定位结果
    public void requestSingleFreshLocation(BaseWebViewListener listener) {
        // Stored before the permission prompt because the private overload takes no listener
        // argument and reads the field once a location result arrives.
        this.listener=listener;
        //检查权限
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .interceptor(new PermissionXInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant shows a toast but never starts locating, so the listener
                        // gets empty values in that case.
                        if (!all) {
                            EToast.showToast("获取部分权限成功，但部分权限未正常授予");
                            listener.getTencenLocation("","");
                        } else {
                            ELog.d("授权成功");
                            // Only a full grant reaches the Tencent request; every other path in
                            // this callback answers the listener right away.
                            requestSingleFreshLocation();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Each denial message names the refused permissions through
                        // PermissionNameConvert before the listener is answered.
                        if (never) {
                            EToast.showToast("被永久拒绝授权，请手动授予" + PermissionNameConvert.getPermissionString(getActivity(), permissions));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            EToast.showToast("获取" + PermissionNameConvert.getPermissionString(getActivity(), permissions) + "失败");
                        }
                        // Reached on both denial branches, so the caller is answered even when no
                        // location is attempted.
                        listener.getTencenLocation("","");
                    }
                });
    }

    private void requestSingleFreshLocation() {
        // The manager is created on first use and reused by later requests.
        if (locationManager == null) {
            locationManager = TencentLocationManager.getInstance(getContext());
        }
        // Callbacks are delivered on the main looper, so the toasts and listener calls below run
        // on the UI thread.
        locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                if (error == TencentLocation.ERROR_OK) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Longitude goes first, each number turned into a string by concatenation; for
                    // latitude 31.2 and longitude 121.5 the listener receives ("121.5", "31.2").
                    listener.getTencenLocation(""+latLng.getLongitude(),""+latLng.getLatitude());
                } else {
                    // 定位失败
                    ELog.e("location","location failed:"+reason);
                    EToast.showToast("location failed:"+reason);
                    listener.getTencenLocation("","");
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
                // A status outside the six cases below leaves the description empty, and that
                // empty text is still logged and toasted.
                String statusDesc = "";
                switch (status) {
                    case STATUS_ENABLED:
                        statusDesc = "模块开启";
                        break;
                    case STATUS_DISABLED:
                        statusDesc = "模块关闭";
                        break;
                    case STATUS_DENIED:
                        statusDesc = "权限被禁止";
                        break;
                    case STATUS_GPS_AVAILABLE:
                        statusDesc = "GPS可用，代表GPS开关打开，且搜星定位成功";
                        break;
                    case STATUS_GPS_UNAVAILABLE:
                        statusDesc = "GPS不可用，可能 gps 权限被禁止或无法成功搜星";
                        break;
                    case STATUS_LOCATION_SWITCH_OFF:
                        statusDesc = "位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描";
                        break;
                }
                ELog.e("location", "location status:" + name + ", " + desc + " " + statusDesc);
                EToast.showToast(statusDesc);
                // Only status updates that block locating (permission forbidden, location switch
                // off) report empty coordinates to the listener.
                if (status == STATUS_DENIED || status == STATUS_LOCATION_SWITCH_OFF) {
                    listener.getTencenLocation("","");
                }
            }
        }, Looper.getMainLooper());
    }
    /**
     * Receives coordinates as strings; both are empty when locating fails, the location permission
     * is not fully granted, or a status update reports that locating is blocked.
     */
    public interface BaseWebViewListener {
        /**
         * Parameter order is longitude then latitude, matching the call made on a successful fix.
         */
        void getTencenLocation(String longitude,String latitude);
    }
}
