/*
 * Base fragment that inflates its layout once and keeps that view across view recreations. It runs
 * subclass hooks with their exceptions caught and logged, reports lifecycle and clicks to the
 * Sensors analytics helpers, and drops repeated clicks on the same view. It also manages one
 * progress dialog. doCreateEvent runs once per creation, after onActivityCreated; the start,
 * resume and pause hooks run on every pass, and doDestroyEvent runs in onDestroy. getBundle()
 * exposes the fragment arguments to the BundleAction getters.
 */
package com.seltalio.plugin.afinal.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.seltalio.plugin.afinal.R;
import com.seltalio.plugin.afinal.activity.action.ActivityAction;
import com.seltalio.plugin.afinal.activity.action.BundleAction;
import com.seltalio.plugin.afinal.activity.action.ClickAction;
import com.seltalio.plugin.afinal.activity.action.HandlerAction;
import com.seltalio.plugin.afinal.activity.action.KeyboardAction;
import com.seltalio.plugin.afinal.activity.action.ResourcesAction;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.kits.NetworkUtil;
import com.seltalio.plugin.afinal.log.ELog;
import com.seltalio.plugin.afinal.view.ProgressHUD;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Calendar;

public abstract class BaseFragment extends Fragment implements
        ActivityAction, ResourcesAction, HandlerAction, ClickAction, BundleAction, KeyboardAction {

    /**
     * Time of the last accepted click. Together with id_2 it decides whether a click is a repeat.
     */
    private long lastClickTime = 0;

    /**
     * 防止重复点击事件 1000毫秒内算重复点击
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Id of the last clicked view. Starts at -1, the same as View.NO_ID, so a first click on a
     * view without an id still passes the time test, since currentTime - 0 is large.
     */
    private int id_2 = -1;

    /**
     * The one dialog this fragment shows. Showing a new one dismisses the old one first.
     */
    private ProgressHUD mProgressHUD;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    /**
     * 设置ContentView对应的布局ID
     */
    public abstract int getLayoutId();

    /**
     * Uses the runtime subclass name, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    protected View mContentView;
    private boolean mCreated;

    protected void doCreateEvent(View contentView, Bundle savedInstanceState) {
    }

    protected void doStartEvent() {
    }

    protected void doResumeEvent() {

    }

    protected void doPauseEvent() {

    }

    protected void doDestroyEvent(View contentView) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when the layout id is positive and no view is kept yet. On failure the
        // view stays null, so onActivityCreated shows a toast and skips doCreateEvent.
        if (getLayoutId() > 0 && mContentView == null){
            try {
                this.mContentView = inflater.inflate(getLayoutId(), container, false);
            } catch (Exception e) {
                ELog.e("初始化失败。",e);
            }

        }

        if (mContentView != null) {
            // The kept view may still sit in the container of a destroyed view. A view can have
            // only one parent, so it is detached before being returned; otherwise adding it again
            // would throw IllegalStateException.
            ViewGroup viewParent = (ViewGroup) mContentView.getParent();
            if (viewParent!=null) {
                viewParent.removeView(mContentView);
            }
        }

        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mContentView==null){
            EToast.showToast("onActivityCreated:ContentView为NULL");
            return;
        }
        // Once per creation (until onDestroy): a view made again (a page a pager re-attaches) is the
        // kept one, already set up.
        if (mCreated) return;
        mCreated = true;
        try {
            doCreateEvent(mContentView, savedInstanceState);
        } catch (Exception e) {
            Log.e(TAG, "未知异常",e);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        try {
            // Runs on every start, even when doCreateEvent was skipped because the view is null.
            doStartEvent();
        } catch (Exception e) {
            Log.e(TAG,"未知异常",e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            doResumeEvent();
        } catch (Exception e) {
            Log.e(TAG,"未知异常",e);
        }finally {
            // In finally, so the resume is still tracked when the hook throws.
            FragmentTrackHelper.trackFragmentResume(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            doPauseEvent();
        } catch (Exception e) {
            Log.e(TAG,"未知异常",e);
        }finally {
            FragmentTrackHelper.trackFragmentPause(this);
        }
    }

    @Override
    public final void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        int id = v.getId();
        // A click on a different view is accepted at once. Example: A at 0 ms is accepted, A at
        // 500 ms is dropped, A at 1200 ms is accepted (1200 - 0 > 1000), and B at 1300 ms is
        // accepted immediately.
        if (id_2 != id) {
            id_2 = id;
            lastClickTime = currentTime;
            onNoDoubleClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Strictly greater, so a click exactly 1000 ms later is still dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
        // Analytics sees every click, including dropped repeats.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void onNoDoubleClick(View view){

    }

    /**
     * 显示等待进度框
     */
    public void showProgressDialog() {
        try {
            // The dialog is shown only when a network of a known type is up; any error is
            // swallowed.
            int type = NetworkUtil.getNetworkType(getContext());
            // Shows the default loading text only when NetworkUtil reports a known network type.
            if (type != NetworkUtil.NETWORK_NONE && type != NetworkUtil.NETWORK_UNKNOWN)
                showProgressDialog(R.string.loading);

        }catch(Exception ex){
        }
    }

    public void showProgressDialog(int resid) {
        // Id 0 means no message, and nothing is shown.
        if (resid!=0) {
            try {
                String strMsg = getResources().getString(resid);
                if (mProgressHUD != null) {
                    mProgressHUD.dismiss();
                }
                // Cancelling the dialog calls closeProgressDialog, which dismisses it unless the
                // activity is finishing.
                mProgressHUD = ProgressHUD.show(getContext(),strMsg,true,false,new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        closeProgressDialog();
                    }

                });
            }catch(Exception ex){
                ELog.e("等待图标加载失败0",ex.toString());
            }
        }
    }


    /**
     * 关闭等待进度框
     */
    public void closeProgressDialog() {
        try{
            // After detach, getActivity() returns null. The resulting NullPointerException is
            // caught and logged, and nothing is dismissed.
            if (!getActivity().isFinishing()) {
                if(mProgressHUD!=null){
                    mProgressHUD.dismiss();
                }
            }
        }catch(Exception ex){
            ELog.e("等待图标加载失败1",ex.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doDestroyEvent(mContentView);
        // Resetting the flag lets a fresh creation of this instance run doCreateEvent again.
        mCreated = false;
        removeCallbacks();
    }

    @Override
    public <V extends View> V findViewById(int viewId) {
        // Searches only the kept content view. If inflation failed or has not happened yet, this
        // throws NullPointerException.
        return mContentView.findViewById(viewId);
    }

    @Override
    public Bundle getBundle() {
        // Arguments can be null, in which case the BundleAction getters return their defaults or
        // null.
        return getArguments();
    }
}
