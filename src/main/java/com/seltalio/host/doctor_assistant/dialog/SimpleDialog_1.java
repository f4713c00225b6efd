/*
 * Builds an information dialog on the RxDialog base with a title, two content lines, left and
 * right buttons and a close view. Texts are held in fields until show() runs. show() hides each
 * view whose text is empty, and hides the close view when showClose is false, then binds all the
 * texts. Left and right clicks close the dialog and then call the optional SimpleDialogCallback,
 * while the close view only closes it. Each click is reported to the Sensors Data auto-track
 * helper.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

// 信息提示
public class SimpleDialog_1 extends RxDialog {

    /**
     * Every text starts empty, so show() hides any row or button the caller does not set; for
     * example, setting only titleTxt and ritTxt leaves a title and one right button.
     */
    private String titleTxt = "";
    private String conentTxt = "";
    private String conentMessageTxt = "";
    private String leftTxt = "";
    private String ritTxt = "";
    /**
     * This is a boxed Boolean, so passing null to setShowClose would make the !showClose check in
     * show() throw.
     */
    private Boolean showClose = true;

    private AppCompatTextView tv_title,tv_conent,tv_conent_message,tv_left,tv_rit,tv_clear;

    private SimpleDialogCallback callback;

    public SimpleDialog_1(Context context) {
        super(context);
        initView();
    }

    public SimpleDialog_1(Context context, float alpha, int themeResId) {
        super(context, alpha, themeResId);
        initView();
    }

    public SimpleDialog_1(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public SimpleDialog_1(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelAble, cancelListener);
        initView();
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public void setConentTxt(String conentTxt) {
        this.conentTxt = conentTxt;
    }

    public void setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
    }

    public void setRitTxt(String ritTxt) {
        this.ritTxt = ritTxt;
    }

    public void setConentMessageTxt(String conentMessageTxt) {
        this.conentMessageTxt = conentMessageTxt;
    }

    public void setShowClose(Boolean showClose) {
        this.showClose = showClose;
    }

    public void setCallback(SimpleDialogCallback callback) {
        this.callback = callback;
    }

    private void initView(){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_simple_1,null);
        tv_title=view.findViewById(R.id.tv_title);

        tv_left=view.findViewById(R.id.tv_left);
        tv_rit=view.findViewById(R.id.tv_rit);
        tv_clear=view.findViewById(R.id.tv_clear);
        tv_conent=view.findViewById(R.id.tv_conent);
        tv_conent_message=view.findViewById(R.id.tv_conent_message);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback, so leftClick runs after cancel() has
                // been requested.
                cancel();
                if (callback!=null){
                    callback.leftClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_rit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (callback!=null){
                    callback.ritClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close view has no callback method; it only cancels the dialog.
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(view);
    }

    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);
        // Views are hidden before the texts are bound; an empty string hides its view, while a
        // null would make isEmpty() throw.
        if (titleTxt.isEmpty()){
            tv_title.setVisibility(View.GONE);
        }
        if (leftTxt.isEmpty()){
            tv_left.setVisibility(View.GONE);
        }
        if (ritTxt.isEmpty()){
            tv_rit.setVisibility(View.GONE);
        }
        if (conentTxt.isEmpty()){
            tv_conent.setVisibility(View.GONE);
        }
        if (!showClose){
            tv_clear.setVisibility(View.GONE);
        }
        if (conentMessageTxt.isEmpty()){
            tv_conent_message.setVisibility(View.GONE);
        }


        // Hidden views still receive their empty text, so the binding here does not depend on the
        // visibility checks above.
        tv_title.setText(titleTxt);
        tv_conent.setText(conentTxt);
        tv_conent_message.setText(conentMessageTxt);
        tv_left.setText(leftTxt);
        tv_rit.setText(ritTxt);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Called only for the left and right buttons, after the dialog has been cancelled.
     */
    public interface SimpleDialogCallback{
        void leftClick();
        void ritClick();
    }

}
