/*
 * Shows a dialog that asks the user for an SMS code sent to a given phone number. The caller sets
 * the number and a callback before show(), and show() fills in the displayed number and labels.
 * Tapping the send-code view asks the callback to request an SMS. Tapping the confirm view passes
 * the trimmed code back. A 60-second countdown, reached through getTimer, disables the send-code
 * view while it runs and is stopped when the dialog is cancelled.
 */
package com.seltalio.host.doctor_assistant.shield.verify.sms;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SmsVerifyDialog extends RxDialog {
    private AppCompatTextView title;
    private AppCompatTextView phone;
    private AppCompatEditText phone_sms;
    private AppCompatTextView tv_btn;
    private AppCompatTextView tv_cancel;
    private AppCompatTextView tv_get_sms;
    /**
     * Raw phone number, read by show() for display and by the send-code click handler, so it
     * should be set before either runs.
     */
    private String phoneCentent;
    private SmsVerifyDialogCallback callback;

    /**
     * Every constructor calls initView, so the view fields are bound before show(), the click
     * handlers or the timer use them.
     */
    public SmsVerifyDialog(Context context) {
        super(context);
        initView();
    }

    public SmsVerifyDialog(Context context, float dimAmount, @StyleRes int themeResId) {
        super(context, dimAmount, themeResId);
        initView();
    }

    public SmsVerifyDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    public SmsVerifyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public void setPhoneCentent(String phoneCentent) {
        this.phoneCentent = phoneCentent;
    }

    public void setCallback(SmsVerifyDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the caller: confirm receives a non-empty trimmed code, and getSms receives
     * whatever number was last set through setPhoneCentent, which may still be null.
     */
    public interface SmsVerifyDialogCallback {
        void confirm(String verifyCode);
        void getSms(String phoneNumber);
    }

    /**
     * Counts 60000 ms in 1000 ms ticks; this class never starts it, so callers start it through
     * getTimer. With 42500 ms left the label reads "42s", because the long division truncates.
     */
    CountDownTimer timer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tv_get_sms != null) {
                tv_get_sms.setText(millisUntilFinished / 1000 + "s");
                tv_get_sms.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the send-code view is enabled again and shows a resend
            // label.
            if (tv_get_sms != null) {
                tv_get_sms.setText("重新发送");
                tv_get_sms.setEnabled(true);
            }
        }
    };

    public CountDownTimer getTimer() {
        return timer;
    }

    private void initView(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sms_verify, null);
        title = view.findViewById(R.id.tv_sms_verify_title);
        phone = view.findViewById(R.id.tv_phone);
        phone_sms = view.findViewById(R.id.tv_phone_sms);
        tv_btn = view.findViewById(R.id.tv_btn);
        tv_get_sms = view.findViewById(R.id.tv_get_sms);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback a tap only records the click; with one, blank or
                // whitespace-only input shows a toast and returns before confirm is called.
                if (callback != null) {
                    if (phone_sms.getText().toString().trim().isEmpty()) {
                        EToast.showToast("请输入短信验证码");
                        // The early return skips the tracking call at the end of the handler, so
                        // the click is tracked here as well.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }else {
                        callback.confirm(phone_sms.getText().toString().trim());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_get_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The stored number is passed on unchecked; any validation or sending happens
                    // in the callback.
                    callback.getSms(phoneCentent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(view);
    }

    @Override
    public void show() {
        // Applied on every show, so the displayed number is the one set most recently, passed
        // through FinalKit.MobilePsw.
        setMarginScreen(R.dimen.qb_px_36);
        title.setText("安全验证");
        phone.setText(FinalKit.MobilePsw(phoneCentent));
        tv_btn.setText("确定");
        super.show();
    }


    @Override
    public void cancel() {
        // Stopping the timer first keeps ticks from updating views after cancellation; the cancel
        // view's click also goes through this override.
        timer.cancel();
        super.cancel();
    }
}
