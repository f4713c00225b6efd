/*
 * Shows a two-button consent dialog with a title, content, message and cancel and confirm labels,
 * inflated from R.layout.dialog_fy_tips. The five texts live in fields with defaults and are
 * copied onto the views in show, so the setters must run before show to affect that display. Each
 * button cancels the dialog and then calls the matching RxDialogCallback method, but only when a
 * callback is set.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RxDialogFyTips extends RxDialog {

    private RxDialogCallback callback;

    public void setCallback(RxDialogCallback callback) {
        this.callback = callback;
    }

    public RxDialogFyTips(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public RxDialogFyTips(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RxDialogFyTips(Context context) {
        super(context);
        initView();
    }

    public RxDialogFyTips(Context context, float widthRatio, int themeResId) {
        super(context, widthRatio, themeResId);
        initView();
    }

    public RxDialogFyTips(Activity context) {
        super(context);
        initView();
    }

    private AppCompatTextView mTitle, mContent, mMessage, mCancel, mConfirm;
    /**
     * Defaults stay in use until a setter replaces them. contentTxt starts empty, so the content
     * view is blank unless setContentTxt is called.
     */
    private String titleTxt = "提示", contentTxt = "", messageTxt = "温馨提示：本平台将严格遵守数据及个人信息安全保护义务，不会将您提供的个人信息用于其他任何用途。", cancelTxt = "不同意", confirmTxt = "同意";

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fy_tips, null);
        mTitle = view.findViewById(R.id.tv_title);
        mContent = view.findViewById(R.id.tv_content);
        mMessage = view.findViewById(R.id.tv_message);
        mCancel = view.findViewById(R.id.tv_cancel);
        mConfirm = view.findViewById(R.id.tv_confirm);
        mCancel.setOnClickListener(v -> {
            if (callback != null) {
                // cancel runs before the callback, so the dialog is already closing when the
                // callback fires. With no callback set, taps leave the dialog open.
                cancel();
                callback.onCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mConfirm.setOnClickListener(v -> {
            if (callback != null) {
                cancel();
                callback.onConfirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setContentView(view);
    }

    @Override
    public void show() {
        // Texts are applied on every show rather than in initView, so setter changes made between
        // shows appear on the next display.
        mTitle.setText(titleTxt);
        mContent.setText(contentTxt);
        mMessage.setText(messageTxt);
        mCancel.setText(cancelTxt);
        mConfirm.setText(confirmTxt);
        // The margin comes from the qb_px_36 dimension and is set before the base show, as in
        // FaceIDLoginDialog.
        setMarginScreen(R.dimen.qb_px_36);
        super.show();
    }

    public interface RxDialogCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * Only stores the text; it reaches the view on the next show call.
     */
    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public void setContentTxt(String contentTxt) {
        this.contentTxt = contentTxt;
    }

    public void setMessageTxt(String messageTxt) {
        this.messageTxt = messageTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
    }

    public void setConfirmTxt(String confirmTxt) {
        this.confirmTxt = confirmTxt;
    }
}
