/*
 * Shows a modal message with a status image and one cancel-style button, on top of RxDialog. Every
 * constructor inflates dialog_true_or_false and attaches the button listener. setMessage and
 * setStateImgurl only store values, which show() copies into the views just before the dialog
 * appears. Pressing the button calls the optional callback but does not close the dialog, so
 * closing is left to whoever supplies the callback.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TrueOrFalseDialog extends RxDialog {

    private AppCompatTextView tv_cancel;
    private AppCompatImageView iv_state_view;
    private AppCompatTextView tv_message;
    private String message;
    private String stateImgurl;
    private TrueOrFalseDialogCallback callback;

    public void setCallback(TrueOrFalseDialogCallback callback) {
        this.callback = callback;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStateImgurl(String stateImgurl) {
        this.stateImgurl = stateImgurl;
    }

    public TrueOrFalseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public TrueOrFalseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public TrueOrFalseDialog(Context context) {
        super(context);
        initView();
    }

    public TrueOrFalseDialog(Context context, float dimAmount, int themeResId) {
        super(context, dimAmount, themeResId);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_true_or_false, null);
        tv_cancel = (AppCompatTextView) view.findViewById(R.id.tv_cancel);
        iv_state_view = (AppCompatImageView) view.findViewById(R.id.iv_state_view);
        tv_message = (AppCompatTextView) view.findViewById(R.id.tv_message);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the button does nothing beyond the analytics call.
                if(callback!=null){
                    callback.cancelx();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(view);
    }

    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);
        tv_message.setText(message);
        // Glide loads the image again on every show(), using the URL stored at that moment, and is
        // bound to the dialog's context.
        Glide.with(getContext()).load(stateImgurl).into(iv_state_view);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface TrueOrFalseDialogCallback {
        void cancelx();

    }
}
