package com.seltalio.plugin.wallet.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.seltalio.plugin.afinal.view.RxTextTool;
import com.seltalio.plugin.httplibr.util.JsonBodyUtil;
import com.seltalio.plugin.wallet.UrlConfig;
import com.seltalio.plugin.wallet.entity.CommonEntity;
import com.seltalio.plugin.wallet.view.CEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment confirmation dialog: it shows the amount and fee, takes a PIN in the code field, and
 * handles the SMS code resend.
 */
public class RxDialogEditSureCancel extends RxDialog {
    private RxDialogEditSureCancelInter inter;

    public void setInter(RxDialogEditSureCancelInter inter) {
        this.inter = inter;
    }

    /**
     * Amount in the unit FinalKit.getNoMoreThanTwoDigits expects; it is read only in show(), so it
     * must be set before that call.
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

    /**
     * Controls only whether the "use password" link is visible; it is applied in show().
     */
    private Boolean isShowPsw = true;

    public Boolean getShowPsw() {
        return isShowPsw;
    }

    public void setShowPsw(Boolean showPsw) {
        isShowPsw = showPsw;
    }

    private CEditText payPwdEditText;
    private TextView tv_sele_psw;
    private TextView tv_seve_mn;
    private TextView mBtn;
    private TextView mTvTitle;
    private TextView mMessage;
    private TextView mTitle;
    CountDownTimer timer;
    private String phone;

    /**
     * Building the dialog already sends the first SMS request to this phone, so construct it only
     * when a code should go out.
     */
    public RxDialogEditSureCancel(Context context, String phone) {
        super(context);
        this.phone = phone;
        initView();
    }

    /**
     * Sets the upper title text; show() moves it to the logo line and then writes the amount into
     * the title view, so call this before show().
     */
    public void setTitle(String msg) {
        mTvTitle.setText(msg);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext_sure_false, null);
        mTvTitle = view.findViewById(R.id.tv_title);
        payPwdEditText = view.findViewById(R.id.simplePasswordEditText);
        mBtn = view.findViewById(R.id.btn);
        mMessage = view.findViewById(R.id.tv_message);
        tv_seve_mn = view.findViewById(R.id.tv_seve_mn);
        mTitle = view.findViewById(R.id.tv_logo);
        tv_sele_psw = view.findViewById(R.id.tv_sele_psw);
        payPwdEditText.setOnFinishListener(new CEditText.OnFinishListener() {
            @Override
            public void onFinish(String number) {
                if (inter != null) inter.onFinish(number);
            }
        });
        tv_sele_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter != null) inter.onGoPassWord();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tag holds the enabled state as a Boolean. A null tag, set before any response or
        // timer finish, counts as disabled.
        mBtn.setOnClickListener(new View.OnClickListener() {//点击获取验证码
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE.equals(mBtn.getTag())) getVerify(phone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The timer runs 60 s with 1 s ticks and shows e.g. "59s后重发". If creation fails, timer
        // stays null and the later start() throws inside the swallowed catch.
        try {
            timer = new CountDownTimer(60 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mBtn.setText((millisUntilFinished / 1000) + "s后重发");
                }

                @Override
                public void onFinish() {
                    mBtn.setText("获取短信验证码");
                    setBtnisEnble(true);
                }
            };
        } catch (Exception e) {

        }

        RxTextTool.getBuilder("", getContext())
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("已向银行卡预留手机号")
                .append(FinalKit.MobilePsw(phone))
                .setForegroundColor(0xFF000000)
                .append("发送短信验证码").into(mMessage);
        // The request is sent before the view is attached. Its callback starts the timer and
        // disables the button even if the dialog is never shown.
        getVerify(phone);
        setContentView(view);
    }

    @Override
    public void show() {
        // Margins must be set before super.show() so the window is sized correctly on first
        // display.
        setMarginScreen(com.zdtx.todo.widget.R.dimen.qb_px_16);
        super.show();
        // The order matters: the caller's title is copied to the logo line before the title view
        // is overwritten with the amount.
        mTitle.setText(mTvTitle.getText());
        mTvTitle.setText("￥" + FinalKit.getNoMoreThanTwoDigits(mtvVel));
        tv_seve_mn.setText("￥" + FinalKit.getNoMoreThanTwoDigits(svcVel));
        tv_sele_psw.setVisibility(isShowPsw ? View.VISIBLE : View.GONE);
    }


    public interface RxDialogEditSureCancelInter {
        void onFinish(String psw);

        void onGoPassWord();
    }

    /**
     * Any successful response restarts the 60 s countdown, whatever its message. Messages
     * containing "合同" are not toasted.
     */
    void getVerify(String phone) {
        Map paraMap = new HashMap<String, String>();
        paraMap.put("phone", phone);
        SimpleBodyRequest.Api jsonRequest = Kalle.post(UrlConfig.Companion.getGetVerify());
        jsonRequest.body(JsonBodyUtil.BuilderString(paraMap));
        jsonRequest.perform(new SimpleCallback<CommonEntity>() {
            @Override
            public void onResponse(SimpleResponse<CommonEntity, String> response) {
                try {
                    if (response.succeed() != null) {
                        timer.start();
                        setBtnisEnble(false);
                        // For these responses the countdown still starts; only the toast is
                        // suppressed.
                        if (response.succeed().getMessage().contains("合同")) return;
                        EToast.showToast(response.succeed().getMessage());
                    } else {
                        setBtnisEnble(true);
                        if (response.failed().contains("合同")) return;
                        EToast.showToast(response.failed());
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onException(Exception e) {
                setBtnisEnble(true);
            }
        });
    }

    /**
     * Writes the enabled state into the tag that the click handler checks, and swaps the colors.
     * Any resource failure is swallowed.
     */
    void setBtnisEnble(boolean isEnable) {
        try {
            mBtn.setTag(isEnable);
            mBtn.setBackground(
                    isEnable
                            ? getContext().getResources().getDrawable(R.drawable.shape_color_f7e00b_radius_all6)
                            : getContext().getResources().getDrawable(R.drawable.shape_color_fdf7bf_radius_all6));
            mBtn.setTextColor(isEnable
                    ? getContext().getResources().getColor(com.zdtx.todo.widget.R.color.c141413)
                    : getContext().getResources().getColor(com.zdtx.todo.widget.R.color.c90908E));
        } catch (Exception e) {

        }
    }
}
