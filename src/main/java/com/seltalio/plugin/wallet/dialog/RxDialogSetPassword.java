/*
 * Builds a password-prompt dialog from an inflated layout and sends its two action taps to an
 * optional listener. Each constructor hands its arguments to RxDialog and then runs initView,
 * which wires a close icon to cancel the dialog, a text link and a main button to the listener's
 * two callbacks, and reports each of these three taps to the analytics helper. The listener can be
 * set or replaced at any time, because each click reads the field when it fires; with no listener
 * set, a tap is only tracked.
 */
package com.seltalio.plugin.wallet.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RxDialogSetPassword extends RxDialog {

    private TextView tv_sele_psw, mBtn, mTitle;


    private RxDialogSetPassword.RxDialogSetPasswordInter inter;

    public void setInter(RxDialogSetPasswordInter inter) {
        this.inter = inter;
    }



    public RxDialogSetPassword(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public RxDialogSetPassword(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RxDialogSetPassword(Context context) {
        super(context);
        initView();
    }

    public RxDialogSetPassword(Activity context) {
        super(context);
        initView();
    }

    public RxDialogSetPassword(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext_setpassword, null);

        mBtn = (TextView) view.findViewById(R.id.btn);
        // Must run after mBtn is assigned, because setBtnisEnble dereferences it; any earlier and
        // the exception would be swallowed by its catch and no style applied. The button starts in
        // the enabled style.
        setBtnisEnble(true);
        mTitle = view.findViewById(R.id.tv_logo);
        mTitle.setText("设置密码");

        tv_sele_psw = view.findViewById(R.id.tv_sele_psw);

        view.findViewById(R.id.iv_cancel).setOnClickListener(view1 -> {
            RxDialogSetPassword.this.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        tv_sele_psw.setOnClickListener(view12 -> {
            if (inter != null) {
                inter.onWangjiPassword();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view12);
        });


        // Tapping the button calls onSetPassword whatever style setBtnisEnble last applied, since
        // the tag it stores is not checked here.
        mBtn.setOnClickListener(view13 -> {
            if (inter != null) {
                inter.onSetPassword();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view13);
        });
        setContentView(view);

    }


    @Override
    public void show() {

        setMarginScreen(com.zdtx.todo.widget.R.dimen.qb_px_36);


        super.show();

    }

    /**
     * Stores the flag as the button's tag, then picks one of two backgrounds and one of two text
     * colors from it. Any exception from the resource lookups is caught and ignored, so the button
     * keeps whatever look it had.
     */
    void setBtnisEnble(boolean isEnble) {

        try {

            mBtn.setTag(isEnble);

            mBtn.setBackground(isEnble
                    ? getContext().getResources().getDrawable(R.drawable.shape_color_f7e00b_radius_all6)
                    : getContext().getResources().getDrawable(R.drawable.shape_color_fdf7bf_radius_all6)
            );

            mBtn.setTextColor(isEnble
                    ? getContext().getResources().getColor(com.zdtx.todo.widget.R.color.c141413)
                    : getContext().getResources().getColor(com.zdtx.todo.widget.R.color.c90908E)
            );


        } catch (Exception e) {

        }
    }

    /**
     * onSetPassword fires from the main button and onWangjiPassword from the tv_sele_psw link.
     * Neither receives arguments, so the listener must keep any state it needs.
     */
    public interface RxDialogSetPasswordInter {
        void onSetPassword();

        void onWangjiPassword();
    }
}
