package com.seltalio.plugin.wallet.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.seltalio.plugin.wallet.view.CEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Payment password dialog: it shows the amount and fee and passes the entered PIN to the listener.
 */
public class RxDialogPasswordCancel extends RxDialog {
    private RxDialogEditPasswordInter inter;

    public void setInter(RxDialogEditPasswordInter inter) {
        this.inter = inter;
    }

    /**
     * Read only in show(), so set it before showing.
     */
    private Long mtvVel;

    public Long getMtvVel() {
        return mtvVel;
    }

    public void setMtvVel(Long mtvVel) {
        this.mtvVel = mtvVel;
    }

    private Long svcVel;


    public void setSvcVel(Long svcVel) {
        this.svcVel = svcVel;
    }

    public Long getSvcVel() {
        return svcVel;
    }

    private CEditText payPwdEditText;
    private TextView tv_sele_psw;
    private TextView tv_wangji_psw;
    private TextView tv_seve_mn;
    /**
     * The phone number is stored and returned, but this class does not use it otherwise.
     */
    private String phone = "";
    private TextView mTvTitle;
    private TextView mTitle;
    public RxDialogPasswordCancel(Context context) {
        super(context);
        initView();
    }
    public RxDialogPasswordCancel(Activity context) {
        super(context);
        initView();
    }


    public RxDialogPasswordCancel(Context mContext, float dimAmount, int themeResId) {
        super(mContext, dimAmount, themeResId);
        initView();
    }

    public RxDialogPasswordCancel(Context mContext, int themeResId) {
        super(mContext, themeResId);
        initView();
    }

    public RxDialogPasswordCancel(Context mContext, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(mContext, cancelable, cancelListener);
        initView();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Call before show(): show() copies this text to the logo line and then replaces it with the
     * amount.
     */
    public void setTitle(String msg) {
        mTvTitle.setText(msg);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext_password, null);
        mTvTitle = view.findViewById(R.id.tv_title);
        payPwdEditText = view.findViewById(R.id.simplePasswordEditText);
        tv_seve_mn = view.findViewById(R.id.tv_seve_mn);
        mTitle = view.findViewById(R.id.tv_logo);
        tv_sele_psw = view.findViewById(R.id.tv_sele_psw);
        tv_wangji_psw = view.findViewById(R.id.tv_wangji_psw);
        // The PIN goes to the listener when input completes; the dialog does not close on its own.
        payPwdEditText.setOnFinishListener(new CEditText.OnFinishListener() {
            @Override
            public void onFinish(String number) {
                if (inter != null) inter.onFinish(number);
            }
        });
        // Asks the listener to switch to SMS code verification instead of the password.
        tv_sele_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (inter != null) inter.onGoYanCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_wangji_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (inter != null) inter.onWangjiPassword();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        setContentView(view);
    }
    public interface RxDialogEditPasswordInter {
        void onFinish(String psw);
        void onGoYanCode();
        void onWangjiPassword();
    }

    @Override
    public void show() {
        setMarginScreen(com.zdtx.todo.widget.R.dimen.qb_px_16);
        super.show();
        // The caller's title must be copied before mTvTitle is overwritten with "￥" and the
        // formatted amount.
        mTitle.setText(mTvTitle.getText());
        mTvTitle.setText("￥" + FinalKit.getNoMoreThanTwoDigits(mtvVel));
        tv_seve_mn.setText("￥" + FinalKit.getNoMoreThanTwoDigits(svcVel));
    }

}
