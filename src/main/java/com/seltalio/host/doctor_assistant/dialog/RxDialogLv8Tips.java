/*
 * Shows a two-button dialog with a checkbox, inflated from R.layout.dialog_lv8_tips, and reports
 * which button was tapped together with whether the box was ticked. show unticks the box every
 * time. Each button cancels the dialog and then passes the checkbox state to RxDialogCallback,
 * provided a callback is set.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RxDialogLv8Tips extends RxDialog {
    public void setCallback(RxDialogCallback callback) {
        this.callback = callback;
    }

    public RxDialogLv8Tips(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public RxDialogLv8Tips(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RxDialogLv8Tips(Context context) {
        super(context);
        initView();
    }

    public RxDialogLv8Tips(Activity context) {
        super(context);
        initView();
    }

    public RxDialogLv8Tips(Context context, float widthRatio, int themeResId) {
        super(context, widthRatio, themeResId);
        initView();
    }

    private AppCompatTextView mCancel, mConfirm;
    private AppCompatCheckBox mCheckBox;
    /**
     * Assigned through setCallback; while it is null, both buttons do nothing but analytics
     * tracking.
     */
    private RxDialogCallback callback;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lv8_tips, null);
        mCheckBox = view.findViewById(R.id.cb_check);
        mCancel = view.findViewById(R.id.tv_cancel);
        mConfirm = view.findViewById(R.id.tv_confirm);
        mCancel.setOnClickListener(v -> {
            if (callback != null) {
                cancel();
                // The checkbox is read after cancel, so a ticked box yields onCancel(true);
                // onConfirm receives the state the same way.
                callback.onCancel(mCheckBox.isChecked());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mConfirm.setOnClickListener(v -> {
            if (callback != null) {
                cancel();
                callback.onConfirm(mCheckBox.isChecked());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setContentView(view);
    }

    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);
        // Unticked on every show, so a reused instance never carries over the previous answer.
        mCheckBox.setChecked(false);
        super.show();
    }

    public interface RxDialogCallback {
        void onCancel(boolean isChecked);

        void onConfirm(boolean isChecked);
    }
}
