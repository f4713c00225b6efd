/*
 * Shows a face-recognition login prompt with a decline button, a face-recognition button and a
 * consent toggle, inflated from R.layout.dialog_faceid_login. Every constructor builds the views
 * through initView. show sets the fixed message and button labels each time before displaying. The
 * face-recognition button reaches the callback only when the consent toggle is selected; otherwise
 * it shows a toast asking for consent. Neither button dismisses the dialog, so the callback owner
 * has to close it.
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
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FaceIDLoginDialog extends RxDialog {

    /**
     * Set through setCallback after construction; while it is null, neither button reaches any
     * caller.
     */
    private FaceIDLoginCallback callback;

    public void setCallback(FaceIDLoginCallback callback) {
        this.callback = callback;
    }

    public FaceIDLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public FaceIDLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public FaceIDLoginDialog(Context context) {
        super(context);
        initView();
    }

    public FaceIDLoginDialog(Context context, float widthRatio, int themeResId) {
        super(context, widthRatio, themeResId);
        initView();
    }

    private AppCompatImageView iv_icon;
    private AppCompatTextView tv_content, tv_left, tv_rit, tv_select;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_faceid_login, null);
        iv_icon = view.findViewById(R.id.iv_icon);
        tv_content = view.findViewById(R.id.tv_content);
        tv_left = view.findViewById(R.id.tv_left);
        tv_rit = view.findViewById(R.id.tv_rit);
        tv_select = view.findViewById(R.id.tv_select);
        //取消
        tv_left.setOnClickListener(v -> {
            // Reports the decline tap without dismissing; the callback decides whether the dialog
            // closes.
            if (callback != null)
                callback.leftClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //人脸识别
        tv_rit.setOnClickListener(v -> {
            // With no callback set, the tap does nothing at all, not even the consent toast.
            if (callback != null) {
                // The selected state of tv_select acts as the consent flag and is flipped only by
                // the tv_select listener below.
                if (tv_select.isSelected())
                    callback.ritClick();
                else
                    EToast.showToast("请先同意平台采集数据用于人脸识别");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        Glide.with(getContext()).load("https://cdn.app-media.example/WEB/SaaS/xcx/images/230830.png").into(iv_icon);

        tv_select.setOnClickListener(v -> {
            // Toggles consent on each tap. show does not reset it, so a selection survives hiding
            // and reshowing the same instance.
            tv_select.setSelected(!tv_select.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(view);
    }

    @Override
    public void show() {
        // Sets the margin from the qb_px_36 dimension before the base show runs.
        setMarginScreen(R.dimen.qb_px_36);
        tv_content.setText("系统检测到您当前的登录行为存在异常，为保证数据及资金安全，现需要您通过人脸识别方式进行登录，以确保本次登录行为是账号所属人本人意愿。");
        tv_left.setText("暂不登录");
        tv_rit.setText("人脸识别");
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface FaceIDLoginCallback {
        void leftClick();

        void ritClick();
    }
}
