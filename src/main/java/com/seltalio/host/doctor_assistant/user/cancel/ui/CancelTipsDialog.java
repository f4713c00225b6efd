/*
 * Shows a confirmation dialog whose confirm button works only after the user ticks a checkbox. The
 * checkbox's checked state is copied into the confirm view's selected state, which the confirm
 * handler reads as its gate. Every cancel path resets the checkbox, so the dialog reopens
 * unticked. Each click is also reported to an analytics helper.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CancelTipsDialog extends RxDialog {

    /**
     * When null, confirm clicks do nothing and the dialog stays open.
     */
    private DialogCallback callback;

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void confirm();
    }

    private AppCompatTextView tv_cancel;
    private CheckBox cb_box;
    private AppCompatTextView tv_confirm;

    public CancelTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public CancelTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public CancelTipsDialog(Context context) {
        super(context);
        initView();
    }

    public CancelTipsDialog(Context context, float percentWidth, int gravity) {
        super(context, percentWidth, gravity);
        initView();
    }

    /**
     * Each constructor calls this after super, so cb_box exists before the overridden cancel() can
     * use it.
     */
    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_tips, null);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        cb_box = inflate.findViewById(R.id.cb_check);
        tv_confirm =inflate.findViewById(R.id.tv_submit);
        cb_box.setChecked(false);
        tv_confirm.setSelected(cb_box.isChecked());
        tv_cancel.setOnClickListener(view -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        cb_box.setOnClickListener(view -> {
            // The click listener runs after the toggle, so isChecked() already gives the new
            // state.
            tv_confirm.setSelected(cb_box.isChecked());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Confirm only takes effect once the checkbox has been ticked
        tv_confirm.setOnClickListener(view -> {
            if (callback != null && tv_confirm.isSelected()){
                // Cancelling first closes and resets the dialog before the callback runs.
                cancel();
                callback.confirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setContentView(inflate);
    }

    @Override
    public void cancel() {
        cb_box.setChecked(false);
        tv_confirm.setSelected(cb_box.isChecked());
        super.cancel();
    }
}
