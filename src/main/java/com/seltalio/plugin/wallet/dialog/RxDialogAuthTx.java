/*
 * Builds a prompt dialog about automatic withdrawal whose title, body, main button and secondary
 * text are filled in at show time from an integer type. Each constructor inflates the same layout
 * through initView and wires the click handlers. setType and setInter store state that the
 * handlers and show read later, so both should be set before show is called. Under type 2 the two
 * buttons report to the RxDialogAuthTxInter callback; under other types they close the dialog, but
 * only when a callback has been set.
 */
package com.seltalio.plugin.wallet.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RxDialogAuthTx extends RxDialog {
    private TextView mBtn,tv_sele_psw,tv_content;
    private ImageView iv_cancel;
    private TextView mTitle;
    // 1 服务通知，2 开启自动提现，3 自动提现关闭，5 已开启自动提现
    private int type;

    /**
     * Optional callback. While it is null, clicks on the main button and the secondary text only
     * trigger analytics tracking.
     */
    private RxDialogAuthTxInter inter;

    public void setInter(RxDialogAuthTxInter inter) {
        this.inter = inter;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Every constructor delegates to the matching RxDialog constructor and then runs initView, so
     * the views exist before any setter or show call.
     */
    public RxDialogAuthTx(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public RxDialogAuthTx(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RxDialogAuthTx(Context context) {
        super(context);
        initView();
    }

    public RxDialogAuthTx(Activity activity) {
        super(activity);
        initView();
    }

    public RxDialogAuthTx(Context context, float widthRatio, int theme) {
        super(context, widthRatio, theme);
        initView();
    }


    private void initView() {

        // Inflated with a null parent and attached only by setContentView at the end of this
        // method.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext_auth_tx, null);
        mBtn =  rootView.findViewById(R.id.tv_submit);
        // Must come after mBtn is found, since setBtnisEnble styles that view.
        setBtnisEnble(true);
        mTitle = rootView.findViewById(R.id.tv_logo);

        tv_sele_psw = rootView.findViewById(R.id.tv_sele_psw);
        tv_content = rootView.findViewById(com.zdtx.todo.widget.R.id.tv_content);

        iv_cancel = rootView.findViewById(R.id.iv_cancel);
        // The close icon always cancels, regardless of type or callback.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Under type 2 this is the "不再提示" link: it reports onOtherSet without closing the dialog.
        // Under other types it cancels, but only when a callback is set.
        tv_sele_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inter != null) {
                    if(type == 2) {
                        //不再提示
                        inter.onOtherSet();
                    } else {
                        cancel();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Under type 2 the main button calls onMainSet and does not close the dialog itself. Other
        // types simply cancel when a callback exists.
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inter != null) {
                    if(type == 2) {
                        //开启
                        inter.onMainSet();
                    } else {
                        cancel();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setContentView(rootView);

    }

    /**
     * Texts are chosen here rather than in initView, so setType must precede show. For example,
     * type 3 sets the "自动提现关闭" title and the "我知道了" button, and disables the empty secondary text.
     */
    @Override
    public void show() {
        if(type==1){
            mTitle.setText("服务通知");
            tv_content.setText("平台系统功能升级，【自动提现】功能已默认开启。如需关闭自动提现，请进入我的钱包 >支付设置 > 自动提现页面，点击“关闭”即可。");
            mBtn.setText("我知道了");
            tv_sele_psw.setText("");
            tv_sele_psw.setEnabled(false);
            // Only type 1 hides the close icon, and no branch sets it back to visible.
            iv_cancel.setVisibility(View.GONE);
        }else  if(type==2){
            mTitle.setText("开启自动提现");
            tv_content.setText("建议您开启【自动提现】功能，项目服务费将自动提取至您的提现银行卡中，相对手动提现操作更加便捷。");
            mBtn.setText("开启自动提现");
            tv_sele_psw.setText("不再提示");
            // Type 2 is the only type that enables the secondary text, which matches the
            // onOtherSet path in its click handler.
            tv_sele_psw.setEnabled(true);

        }else  if(type==3){
            mTitle.setText("自动提现关闭");
            tv_content.setText("由于您的账户连续多次自动提现失败，该功能已关闭，将在您手动完成提现后自动开启。");
            mBtn.setText("我知道了");
            tv_sele_psw.setText("");
            tv_sele_psw.setEnabled(false);
        }else  if(type==5){
            mTitle.setText("已开启自动提现");
            tv_content.setText("如因银行原因造成自动提现失败，系统会以短信形式通知，如需退订可在\t我的-设置-消息推送管理\t内关闭");
            mBtn.setText("我知道了");
            tv_sele_psw.setText("");
            tv_sele_psw.setEnabled(false);
        }

        // Applies a screen margin from a widget dimension before super.show displays the dialog.
        setMarginScreen(com.zdtx.todo.widget.R.dimen.qb_px_36);
        super.show();
    }


    /**
     * Stores the flag as the button's tag and picks the background and text colour from it. Any
     * exception is caught and ignored, so the styling may be only partly applied.
     */
    void setBtnisEnble(boolean isEnble) {
        try {
            mBtn.setTag(isEnble);
            mBtn.setBackground(isEnble ? getContext().getResources().getDrawable(R.drawable.shape_color_f7e00b_radius_all6) : getContext().getResources().getDrawable(R.drawable.shape_color_fdf7bf_radius_all6));
            mBtn.setTextColor(isEnble ? getContext().getResources().getColor(com.zdtx.todo.widget.R.color.c141413) : getContext().getResources().getColor(com.zdtx.todo.widget.R.color.c90908E));


        } catch (Exception e) {

        }


    }


    /**
     * Callbacks used only when type is 2: onMainSet comes from the main button and onOtherSet from
     * the secondary text.
     */
    public interface RxDialogAuthTxInter {
        void onMainSet();

        void onOtherSet();
    }
}
