/*
 * Builds a plain two-button dialog on the RxDialog base with a title line and left and right
 * buttons. Their texts are kept in fields and copied into the views on each show. Both buttons
 * close the dialog first and then tell the optional SimpleDialogCallback which side was pressed.
 * Each click is also reported to the Sensors Data auto-track helper.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SimpleDialog extends RxDialog {

    /**
     * All three texts default to empty, so a dialog shown without setters has a blank title and
     * blank buttons.
     */
    private String titleTxt = "";
    private String leftTxt = "";
    private String ritTxt = "";

    private TextView tv_title,tv_left,tv_rit;

    private SimpleDialogCallback callback;

    public SimpleDialog(Context context) {
        super(context);
        initView();
    }

    public SimpleDialog(Context context, float alpha, int themeResId) {
        super(context, alpha, themeResId);
        initView();
    }

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public SimpleDialog(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelAble, cancelListener);
        initView();
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public void setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
    }

    public void setRitTxt(String ritTxt) {
        this.ritTxt = ritTxt;
    }

    public void setCallback(SimpleDialogCallback callback) {
        this.callback = callback;
    }

    private void initView(){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_simple,null);
        tv_title=view.findViewById(R.id.tv_title);

        tv_left=view.findViewById(R.id.tv_left);
        tv_rit=view.findViewById(R.id.tv_rit);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs before the callback, so the dialog is already closing when
                // leftClick or ritClick runs; without a callback, the click only closes the
                // dialog.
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

        setContentView(view);
    }

    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);
        // Texts are bound on every show, so setters called between shows take effect the next
        // time; this method does not change visibility.
        tv_title.setText(titleTxt);

        tv_left.setText(leftTxt);
        tv_rit.setText(ritTxt);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Tells the caller which button was pressed after the dialog has been cancelled.
     */
    public interface SimpleDialogCallback{
        void leftClick();
        void ritClick();
    }

}
