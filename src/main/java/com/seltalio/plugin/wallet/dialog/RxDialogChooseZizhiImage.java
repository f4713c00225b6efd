package com.seltalio.plugin.wallet.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 选择拍摄照片、从相册选择、
 */
public class RxDialogChooseZizhiImage extends RxDialog {
    /**
     * Stays null unless set; while null, the three choice buttons do nothing except log the click,
     * and the dialog stays open.
     */
    private RxDialogChooseImageFileCallback callback;

    public void setCallback(RxDialogChooseImageFileCallback callback) {
        this.callback = callback;
    }

    /**
     * Fragment constructors use the fragment's context, so the fragment must be attached when the
     * dialog is built.
     */
    public RxDialogChooseZizhiImage(Fragment fragment) {
        super(fragment.getContext());
        this.initView(fragment);
    }

    public RxDialogChooseZizhiImage(Fragment fragment, int themeResId) {
        super(fragment.getContext(), themeResId);
        this.initView(fragment);
    }

    public RxDialogChooseZizhiImage(Fragment fragment, float dimAmount, int themeResId) {
        super(fragment.getContext(), dimAmount, themeResId);
        this.initView(fragment);
    }

    public RxDialogChooseZizhiImage(Activity activity) {
        super(activity);
        this.initView(activity);
    }

    public RxDialogChooseZizhiImage(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.initView(activity);
    }

    public RxDialogChooseZizhiImage(Activity activity, float dimAmount, int themeResId) {
        super(activity, dimAmount, themeResId);
        this.initView(activity);
    }

    /**
     * The callback is assigned before initView, although the listeners read the field only at
     * click time, so setCallback later works too.
     */
    public RxDialogChooseZizhiImage(Activity activity, RxDialogChooseImageFileCallback callback) {
        super(activity);
        this.callback = callback;
        this.initView(activity);
    }

    private TextView mTvFile;
    private TextView mTvCamera;
    private TextView mTvCancel;
    private TextView mTvZizhi;

    public TextView getFromCameraView() {
        return this.mTvCamera;
    }

    public TextView getFromFileView() {
        return this.mTvFile;
    }

    public TextView getCancelView() {
        return this.mTvCancel;
    }
    public TextView getmTvZizhi() {
        return mTvZizhi;
    }
    /**
     * Activity variant: each choice closes the dialog first and then calls the callback.
     */
    private void initView(final Activity activity) {
        // Inflated with a null parent, so root layout params from the XML are dropped; the width
        // comes from setFullScreenWidth in show().
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_zizhi_picker_pictrue, (ViewGroup) null);
        this.mTvCamera = (TextView) view.findViewById(R.id.tv_camera);
        this.mTvFile = (TextView) view.findViewById(R.id.tv_file);
        this.mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvZizhi = (TextView) view.findViewById(R.id.tv_file_zizhi);
        //dialog  取消
        this.mTvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvZizhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a callback the dialog stays open, so a tap on a choice looks ignored.
                if (callback != null) {
                    cancel();
                    callback.onSelect(ValueType.ZIZHI);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //mTvFile点击事件
        this.mTvFile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RxDialogChooseZizhiImage.this.callback != null) {
                    cancel();
                    RxDialogChooseZizhiImage.this.callback.onSelect(ValueType.FILE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //mTvCamera点击事件
        this.mTvCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RxDialogChooseZizhiImage.this.callback != null) {
                    cancel();
                    RxDialogChooseZizhiImage.this.callback.onSelect(ValueType.CAMERA);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setContentView(view);
        // Anchors the picker to the bottom of the screen.
        this.mLayoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Fragment variant: same layout and ids, but each choice calls the callback before closing the
     * dialog. If a callback throws, the dialog stays open here, while the activity variant would
     * already have closed it.
     */
    private void initView(final Fragment fragment) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_zizhi_picker_pictrue, (ViewGroup) null);
        this.mTvCamera = (TextView) view.findViewById(R.id.tv_camera);
        this.mTvFile = (TextView) view.findViewById(R.id.tv_file);
        this.mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvZizhi = (TextView) view.findViewById(R.id.tv_file_zizhi);
        this.mTvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel needs no callback and always closes the dialog.
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvZizhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelect(ValueType.ZIZHI);
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //mTvFile点击事件
        this.mTvFile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RxDialogChooseZizhiImage.this.callback != null) {
                    RxDialogChooseZizhiImage.this.callback.onSelect(ValueType.FILE);
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //mTvCamera点击事件
        this.mTvCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RxDialogChooseZizhiImage.this.callback != null) {
                    RxDialogChooseZizhiImage.this.callback.onSelect(ValueType.CAMERA);
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setContentView(view);
        this.mLayoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    public void show() {
        // Widening must come before super.show() so the first layout pass already uses the full
        // screen width.
        this.setFullScreenWidth();
        super.show();
    }

    public enum ValueType {
        ZIZHI,
        CAMERA,
        FILE
    }

    public interface RxDialogChooseImageFileCallback {
        void onSelect(ValueType keyType);
    }
}
