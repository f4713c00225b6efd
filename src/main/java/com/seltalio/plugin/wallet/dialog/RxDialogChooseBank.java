/*
 * Bottom-anchored choice dialog with two options and a cancel entry. Its layout is picked by a
 * LayoutType, and option clicks report a ValueType to an RxDialogChooseInter. Constructors first
 * store the layout type and optional callback, then call the initView overload for Activity or
 * Fragment. That overload inflates the layout, wires the three views and pins the window to the
 * bottom. show widens the dialog to full screen width before displaying it.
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

public class RxDialogChooseBank extends RxDialog {

    /**
     * Chooses the layout inflated in initView; TITLE is the default.
     */
    public enum LayoutType {
        TITLE, NO_TITLE
    }

    /**
     * Result passed to onSelect: MAN comes from the file view and WOMAN from the camera view.
     */
    public enum ValueType {
        MAN, WOMAN
    }

    private TextView mTvCamera;
    private TextView mTvFile;
    private TextView mTvCancel;
    private LayoutType mLayoutType = LayoutType.TITLE;

    /**
     * Assigned only by the constructor taking Activity, LayoutType and callback. With any other
     * constructor it stays null, so the two option views only trigger analytics tracking on click.
     */
    private RxDialogChooseInter inter;

    public RxDialogChooseBank(Activity activity) {
        super(activity);
        initView(activity);
    }

    public RxDialogChooseBank(Activity activity, float widthScale, int heightDimenRes) {
        super(activity, widthScale, heightDimenRes);
        initView(activity);
    }

    public RxDialogChooseBank(Activity activity, float widthScale, int heightDimenRes, LayoutType layoutType) {
        super(activity, widthScale, heightDimenRes);
        // Set before initView because initView's switch reads it; a null layoutType would throw
        // NullPointerException at that switch.
        this.mLayoutType = layoutType;
        initView(activity);
    }   public RxDialogChooseBank(Activity activity,  int heightDimenRes) {
        super(activity, heightDimenRes);
        initView(activity);
    }

    public RxDialogChooseBank(Activity activity, int heightDimenRes, LayoutType layoutType) {
        super(activity, heightDimenRes);
        this.mLayoutType = layoutType;
        initView(activity);
    }

    public RxDialogChooseBank(Activity activity,LayoutType layoutType,RxDialogChooseInter inter) {
        super(activity);
        this.mLayoutType = layoutType;
        this.inter = inter;
        initView(activity);
    }

    /**
     * Fragment constructors take their context from fragment.getContext() and use the Fragment
     * initView, whose TITLE layout differs from the Activity one.
     */
    public RxDialogChooseBank(Fragment fragment) {
        super(fragment.getContext());
        initView(fragment);
    }

    public RxDialogChooseBank(Fragment fragment, float widthScale, int heightDimenRes) {
        super(fragment.getContext(), widthScale, heightDimenRes);
        initView(fragment);
    }

    public RxDialogChooseBank(Fragment fragment, float widthScale, int heightDimenRes, LayoutType layoutType) {
        super(fragment.getContext(), widthScale, heightDimenRes);
        this.mLayoutType = layoutType;
        initView(fragment);
    }

    public RxDialogChooseBank(Fragment fragment,  int heightDimenRes) {
        super(fragment.getContext(), heightDimenRes);
        initView(fragment);
    }

    public RxDialogChooseBank(Fragment fragment, int heightDimenRes, LayoutType layoutType) {
        super(fragment.getContext(), heightDimenRes);
        this.mLayoutType = layoutType;
        initView(fragment);
    }

    public RxDialogChooseBank(Fragment fragment, LayoutType layoutType) {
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
        // Under TITLE the Activity path inflates the bank-title layout, while the Fragment path
        // below inflates the picture picker layout. Both paths share the NO_TITLE layout.
        switch (mLayoutType) {
            case TITLE:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_bank_title, null);
                break;
            case NO_TITLE:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_camero_show, null);
                break;
        }
        // Every candidate layout must contain tv_camera, tv_file and tv_cancel, since listeners
        // are attached below without null checks.
        mTvCamera = rootView.findViewById(R.id.tv_camera);
        mTvFile = rootView.findViewById(R.id.tv_file);
        mTvCancel = rootView.findViewById(R.id.tv_cancel);
        // Cancel always closes the dialog, whether or not a callback is set.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Reports the choice first, then closes; with no callback the dialog stays open.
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
        // Attaches the inflated root; the gravity change that follows acts on mLayoutParams
        // inherited from RxDialog.
        setContentView(rootView);
        //底部显示
        mLayoutParams.gravity = Gravity.BOTTOM;
    }


    /**
     * Same wiring as the Activity overload; only the TITLE layout differs.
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
                cancel();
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
        // Full screen width is applied on every show, before super.show displays the window.
        setFullScreenWidth();
        super.show();
    }


    /**
     * Receives the selected ValueType; the dialog cancels itself right after this call returns.
     */
    public interface RxDialogChooseInter {
        void onSelect(ValueType value);
    }
}
