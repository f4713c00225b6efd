/*
 * Base activity holding page setup and lifecycle plumbing for subclasses. onCreate registers with
 * ApplicationKit, inflates getRootLayoutId (getLayoutId by default) as the content view, then
 * calls doCreateEvent, so subclasses can find views there. onResume, onPause, onStop and onDestroy
 * are final and forward to do*Event hooks inside try/catch, so a hook failure is logged rather
 * than crashing; onStart forwards the same way but stays overridable. Clicks pass through the
 * final onClick, which filters repeats before onNoDoubleClick, and one ProgressHUD is shown and
 * closed through the progress dialog methods.
 */
package com.seltalio.plugin.afinal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.seltalio.plugin.afinal.R;
import com.seltalio.plugin.afinal.activity.action.ActivityAction;
import com.seltalio.plugin.afinal.activity.action.BundleAction;
import com.seltalio.plugin.afinal.activity.action.ClickAction;
import com.seltalio.plugin.afinal.activity.action.HandlerAction;
import com.seltalio.plugin.afinal.activity.action.KeyboardAction;
import com.seltalio.plugin.afinal.kits.ApplicationKit;
import com.seltalio.plugin.afinal.kits.NetworkUtil;
import com.seltalio.plugin.afinal.log.ELog;
import com.seltalio.plugin.afinal.view.ProgressHUD;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity implements ClickAction, ActivityAction, HandlerAction,
        BundleAction, KeyboardAction {
    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    public final String TAG = getClass().getSimpleName();

    public abstract Integer getLayoutId();

    public View contentView;

    private ProgressHUD mProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while inflating or inside a subclass doCreateEvent is only logged; the
        // activity stays open, possibly without content.
        try {
            ApplicationKit.addActivity(this);
            View rootView = getLayoutInflater().inflate(getRootLayoutId(), null);
            // contentView is the inflated layout root, whereas getContentView returns the system
            // content frame holding it.
            contentView = rootView;
            setContentView(rootView);
            doCreateEvent(savedInstanceState);
        } catch (Exception e) {
            ELog.d("页面视图加载异常");
        }
    }

    public int getRootLayoutId() {
        return getLayoutId();
    }

    public ViewGroup getContentView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }


    /**
     * Time of the last click passed to onNoDoubleClick; dropped clicks do not move it.
     */
    private long lastClickTime = 0;

    public static final int MIN_CLICK_DELAY_TIME = 1000;    //最小的点击时间间隔，1000毫秒 = 1秒
    private int lastClickViewId = -1;   //上次点击的View的id

    /**
     * 处理复用的单击事件
     * 如果本次单击与上次单击相隔时间超过1000毫秒，则认为是两次有效单击，否则认为是连续点击，过滤掉本次点击
     */
    @Override
    public final void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        int currentClickViewId = v.getId();
        // A click on a different view is always dispatched and restarts the timer.
        if (lastClickViewId != currentClickViewId) {
            lastClickViewId = currentClickViewId;
            lastClickTime = currentTime;
            onNoDoubleClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Same view: dispatched only when more than 1000 ms passed since the last dispatched
        // click, so taps at t, t+600 and t+1200 dispatch the first and third.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
        // Tracking runs for every click, dispatched or dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理不复用的单击事件，参考上面的onClick
     */
    protected void onNoDoubleClick(View view) {
    }

    protected void doCreateEvent(Bundle savedInstanceState) {
    }

    protected void doStartEvent() {
    }

    protected void doResumeEvent() {
    }


    protected void doPauseEvent() {
    }

    protected void doStopEvent() {
    }

    protected void doDestroyEvent() {
    }

    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {

    }

    public void showProgressDialog() {
        try {
            int netWorkState = NetworkUtil.getNetworkType(this);
            // The dialog is skipped when there is no network or its type is unknown; any error
            // here is ignored.
            if (netWorkState != NetworkUtil.NETWORK_NONE && netWorkState != NetworkUtil.NETWORK_UNKNOWN) {
                showProgressDialog(R.string.loading);
            }
        } catch (Exception e) {
        }
    }

    public void showProgressDialog(int resId) {
        // A zero resource id shows nothing.
        if (resId == 0) {
            return;
        }
        try {
            // A HUD already showing is reused rather than stacked with a second one.
            if (mProgressHUD != null && mProgressHUD.isShowing()) {
                mProgressHUD.show();
            } else {
                mProgressHUD = ProgressHUD.show(this, getResources().getString(resId), true, false, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Canceled.
                    }
                });
            }
        } catch (Exception e) {
            ELog.e("等待图标加载失败0", e.toString());
        }
    }


    public void closeProgressDialog() {
        try {
            // Skipped once finishing; a null HUD means none was ever created.
            if (!isFinishing() && mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        } catch (Exception e) {
            ELog.e("等待图标加载失败1", e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            doStartEvent();
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        }

    }

    @Override
    protected final void onResume() {
        super.onResume();
        try {
            doResumeEvent();
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        try {
            doPauseEvent();
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        try {
            doStopEvent();
        } catch (Exception e) {
            Log.e(TAG, "运行时异常", e);
        }

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        try {
            // If doDestroyEvent throws, removeCallbacks is skipped, but the finally block still
            // unregisters the activity from ApplicationKit.
            doDestroyEvent();
            removeCallbacks();
        } catch (Exception e) {
            Log.e(TAG, "执行异常", e);
        } finally {
            ApplicationKit.removeActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the lifecycle hooks this forward is not wrapped, so an exception from
        // doActivityResultEvent propagates.
        doActivityResultEvent(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        return this;
    }


}
