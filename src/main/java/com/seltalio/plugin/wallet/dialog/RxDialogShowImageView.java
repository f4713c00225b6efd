/*
 * Shows one image from a URL in a full-screen dialog with a zoomable view and a close icon. The
 * URL is stored by setImageUrl and read only in show, which switches to full screen and starts a
 * Glide load into the zoom view before the base class displays the dialog. The URL must therefore
 * be set before each show for the intended image to load. Glide binds the load to the context
 * given to the constructor.
 */
package com.seltalio.plugin.wallet.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.seltalio.plugin.wallet.view.ZoomImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RxDialogShowImageView extends RxDialog {


    private ZoomImageView zoomImageView;
    private String imageUrl;
    private Context mContext;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public RxDialogShowImageView(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    public RxDialogShowImageView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    public RxDialogShowImageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RxDialogShowImageView(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    public RxDialogShowImageView(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_imageview, null);

        zoomImageView = view.findViewById(R.id.iv_root);

        view.findViewById(R.id.iv_show_image_close).setOnClickListener(view1 -> {
            // Uses dismiss rather than cancel, so an OnCancelListener passed to the constructor
            // does not run when the close icon is tapped.
            RxDialogShowImageView.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        setContentView(view);

    }


    @Override
    public void show() {
        setFullScreen();
        // The load starts on every show, so showing again after changing imageUrl loads the new
        // image.
        Glide.with(mContext).load(imageUrl).into(zoomImageView);

        super.show();

    }
}
