/*
 * Shows a full-width dialog anchored at the bottom, with a logout option (tv_outlogin) and a plain
 * close button (confirm_tv), inflated from R.layout.view_out_dolg. The logout option calls
 * OutLoginCallback.onSelect and then cancels the dialog. Only the Context-and-callback constructor
 * assigns the callback, so with the other constructors a tap on that option neither calls back nor
 * closes the dialog.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OutLoginDialog extends RxDialog {
    public OutLoginDialog(Activity activity) {
        super(activity);
        initView(activity);
    }

    public OutLoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        initView(activity);
    }

    public OutLoginDialog(Activity activity, float widthRatio, int themeResId) {

        super(activity, widthRatio, themeResId);
        this.initView(activity);
    }


    private TextView tv_outlogin;
    private TextView confirm_tv;
    private OutLoginCallback callback;

    public OutLoginDialog(Context context, OutLoginCallback callback) {
        super(context);
        this.callback = callback;
        this.initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_out_dolg, null);
        tv_outlogin = view.findViewById(R.id.tv_outlogin);
        confirm_tv = view.findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the callback.
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_outlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when a callback exists, and only after onSelect has
                // returned.
                if (callback != null) {
                    callback.onSelect();
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(view);
        // Set after setContentView on the layout params field inherited from RxDialog, which
        // anchors the dialog to the bottom edge.
        mLayoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    public void show() {
        // Width is applied before the base show on every display.
        setFullScreenWidth();
        super.show();
    }



    public interface OutLoginCallback {
        void onSelect();
    }
}
