package com.seltalio.plugin.wallet.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.seltalio.plugin.afinal.kits.StringKit;
import com.seltalio.plugin.wallet.util.CodeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Dialog that collects an email address, checked against a locally drawn captcha image.
 */
public class RxDialogEmail extends RxDialog {
    /**
     * If set before initView this text is stored but never shown, because mMessage is still null
     * at that point.
     */
    private String StrMessage="";
    private String mCode = "";
    private Context mContext;
    private RxDialogEmailCallback callback;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private AppCompatEditText mEditEmail;
    private AppCompatEditText mEditCode;
    private AppCompatImageView codeImage;
    private AppCompatTextView mMessage;
    private TextView mTitle;
    public void setCallback(RxDialogEmailCallback callback) {
        this.callback = callback;
    }
    public void setStrMessage(String strMessage) {
        StrMessage = strMessage;
        // A null argument throws here. An empty string keeps the current text.
        if(!strMessage.isEmpty() && mMessage!=null){
            mMessage.setText(StrMessage);
        }
    }
    public RxDialogEmail(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    public RxDialogEmail(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }
    public RxDialogEmail(Context mContext, float dimAmount, int themeResId) {
        super(mContext, dimAmount, themeResId);
        this.mContext = mContext;
        initView();
    }

    public RxDialogEmail(Context mContext, int themeResId) {
        super(mContext, themeResId);
        this.mContext = mContext;
        initView();
    }

    public RxDialogEmail(Context mContext, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(mContext, cancelable, cancelListener);
        this.mContext = mContext;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_email, null);
        mBtnCancel = (TextView)view.findViewById(R.id.tv_cancel);
        mBtnConfirm = (TextView)view.findViewById(R.id.btn_confirm);
        mEditEmail = view.findViewById(R.id.et_email);
        mEditCode = view.findViewById(R.id.et_code);
        codeImage = view.findViewById(R.id.iv_et_code);
        mMessage = view.findViewById(R.id.tv_message);

        // Each load makes a new captcha and replaces mCode, so only the most recently shown image
        // is accepted.
        Glide.with(mContext).load(imageCode()).into(codeImage);
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mContext).load(imageCode()).into(codeImage);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancel only notifies the callback; the dialog itself is not dismissed here.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Without a callback, confirm does nothing. Both checks run so that each invalid
                // field gets its own toast.
                if (callback != null){
                    if (!isEmail(mEditEmail.getText().toString().trim())) {
                        EToast.showToast("请填写正确的邮箱地址");
                    }

                    if (!isCodeAble(mEditCode.getText().toString().trim())) {
                        EToast.showToast("请填写正确的图形验证码");
                    }

                    // Both fields are checked again, and onConfirm gets the trimmed email only
                    // when both pass. The dialog stays open.
                    if (isEmail(mEditEmail.getText().toString().trim()) && isCodeAble(mEditCode.getText().toString().trim())) {
                        callback.onConfirm(mEditEmail.getText().toString().trim());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(view);
    }

    @Override
    public void show() {
        setMarginScreen(com.zdtx.todo.widget.R.dimen.qb_px_36);
        super.show();
    }

    public interface RxDialogEmailCallback {
        void onConfirm(String email);

        void onCancel();
    }

    private boolean isEmail(String strEmail) {
        if(strEmail==null || strEmail.isEmpty()){
            return false;
        }
        return FinalKit.isEmail(strEmail);
    }

    private boolean isCodeAble(String strCode){
        if(strCode==null || strCode.isEmpty()){
            return false;
        }
        // Matching is case-insensitive, since both the input and mCode are upper-cased.
        return StringKit.toUpperString(strCode).equals(mCode);
    }

    /**
     * The bitmap must be created before getCode() reads the code, because the code belongs to the
     * image just drawn.
     */
    private Bitmap imageCode(){
        Bitmap bip = CodeUtils.getInstance().createBitmap();
        mCode = CodeUtils.getInstance().getCode();
        //把编码统一转换为大写字母
        mCode = StringKit.toUpperString(mCode);

        return bip;
    }
}
