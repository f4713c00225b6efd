/*
 * Bottom-anchored image source dialog offering a camera option, a file option and cancel, with two
 * possible layouts chosen by LayoutType. Constructors store the layout type, and in one case the
 * callback, before calling initView. initView inflates the layout, attaches the click handlers and
 * pins the window to the bottom; show then sets full screen width. Every click, including cancel,
 * goes through the RxDialogChooseInter callback before the dialog closes, so without a callback no
 * view closes it.
 */
package com.seltalio.plugin.wallet.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RxDialogChooseImage extends RxDialog {

    /**
     * Picks the inflated layout; both initView overloads map TITLE and NO_TITLE to the same two
     * layouts.
     */
    public enum LayoutType {
        TITLE, NO_TITLE
    }

    /**
     * Value given to onSelect: MAN comes from the file view and WOMAN from the camera view.
     */
    public enum ValueType {
        MAN, WOMAN
    }

    private TextView mTvCamera;
    private TextView mTvFile;
    private TextView mTvCancel;
    private LayoutType mLayoutType = LayoutType.TITLE;

    /**
     * Set only by the constructor taking Activity, LayoutType and callback; every other
     * constructor leaves it null.
     */
    private RxDialogChooseInter inter;

    public RxDialogChooseImage(Activity activity) {
        super(activity);
        initView(activity);
    }

    public RxDialogChooseImage(Activity activity, float widthScale, int heightDimenRes) {
        super(activity, widthScale, heightDimenRes);
        initView(activity);
    }

    public RxDialogChooseImage(Activity activity, float widthScale, int heightDimenRes, LayoutType layoutType) {
        super(activity, widthScale, heightDimenRes);
        // The layout type must be stored before initView, whose switch reads it; a null value
        // would throw NullPointerException there.
        this.mLayoutType = layoutType;
        initView(activity);
    }   public RxDialogChooseImage(Activity activity,  int heightDimenRes) {
        super(activity, heightDimenRes);
        initView(activity);
    }

    public RxDialogChooseImage(Activity activity, int heightDimenRes, LayoutType layoutType) {
        super(activity, heightDimenRes);
        this.mLayoutType = layoutType;
        initView(activity);
    }

    public RxDialogChooseImage(Activity activity, LayoutType layoutType, RxDialogChooseInter inter) {
        super(activity);
        this.mLayoutType = layoutType;
        this.inter = inter;
        initView(activity);
    }

    /**
     * Fragment constructors take their context from fragment.getContext().
     */
    public RxDialogChooseImage(Fragment fragment) {
        super(fragment.getContext());
        initView(fragment);
    }

    public RxDialogChooseImage(Fragment fragment, float widthScale, int heightDimenRes) {
        super(fragment.getContext(), widthScale, heightDimenRes);
        initView(fragment);
    }

    public RxDialogChooseImage(Fragment fragment, float widthScale, int heightDimenRes, LayoutType layoutType) {
        super(fragment.getContext(), widthScale, heightDimenRes);
        this.mLayoutType = layoutType;
        initView(fragment);
    }

    public RxDialogChooseImage(Fragment fragment,  int heightDimenRes) {
        super(fragment.getContext(), heightDimenRes);
        initView(fragment);
    }

    public RxDialogChooseImage(Fragment fragment, int heightDimenRes, LayoutType layoutType) {
        super(fragment.getContext(), heightDimenRes);
        this.mLayoutType = layoutType;
        initView(fragment);
    }

    public RxDialogChooseImage(Fragment fragment, LayoutType layoutType) {
        super(fragment.getContext());
        this.mLayoutType = layoutType;
        initView(fragment);
    }

    public TextView getFromCameraView() {
        return mTvCamera;
    }

    public TextView getFromFileView() {
        return mTvFile;
    }

    public TextView getCancelView() {
        return mTvCancel;
    }

    public LayoutType getLayoutType() {
        return mLayoutType;
    }

    private void initView(Activity activity) {
        View rootView = null;
        switch (mLayoutType) {
            case TITLE:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_pictrue, null);
                break;
            case NO_TITLE:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_camero_show, null);
                break;
        }
        // tv_camera, tv_file and tv_cancel must exist in both layouts, because the listeners are
        // attached without null checks.
        mTvCamera = rootView.findViewById(R.id.tv_camera);
        mTvFile = rootView.findViewById(R.id.tv_file);
        mTvCancel = rootView.findViewById(R.id.tv_cancel);
        // Calls onCancelX first and closes only when a callback is set, so with a null callback
        // the cancel view leaves the dialog open.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter != null){
                    inter.onCancelX();
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Reports MAN to the callback, then cancels the dialog.
        mTvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter != null){
                    inter.onSelect(ValueType.MAN);
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter != null){
                    inter.onSelect(ValueType.WOMAN);
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(rootView);
        //底部显示
        mLayoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Identical to the Activity overload, including the layouts chosen for each type.
     */
    private void initView(Fragment fragment) {
        View rootView = null;
        switch (mLayoutType) {
            case TITLE:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_pictrue, null);
                break;
            case NO_TITLE:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_camero_show, null);
                break;
        }
        mTvCamera = rootView.findViewById(R.id.tv_camera);
        mTvFile = rootView.findViewById(R.id.tv_file);
        mTvCancel = rootView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter != null){
                    inter.onCancelX();
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter != null){
                    inter.onSelect(ValueType.MAN);
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter != null){
                    inter.onSelect(ValueType.WOMAN);
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(rootView);
        //底部显示
        mLayoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    public void show() {
        // Applied on each call, right before super.show displays the dialog.
        setFullScreenWidth();
        super.show();
    }


    public interface RxDialogChooseInter {
        /**
         * Default no-op, so an implementer that only cares about selections can implement onSelect
         * alone. It runs before the dialog cancels.
         */
        default void onCancelX(){}

        /**
         * Called with the chosen ValueType just before the dialog cancels itself.
         */
        void onSelect(ValueType value);

    }
}
