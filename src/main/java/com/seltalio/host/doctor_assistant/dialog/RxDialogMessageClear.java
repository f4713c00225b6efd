/*
 * Builds a message dialog on the RxDialog base with one text line and two buttons. The layout is
 * inflated once in the constructor, and the texts are filled in on each show. Callers set the
 * message and button labels through the setters or show(String). A confirm click calls the
 * supplied RxDialogMessageClearInter and then closes the dialog. Each button click is also
 * reported to the Sensors Data auto-track helper.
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

public class RxDialogMessageClear extends RxDialog {
    /**
     * The message and button labels are copied into the views only by show(), so setters called
     * while the dialog is visible take effect on the next show.
     */
    private String content = "";
    private String leftContent ="取消";
    private String ritContent = "确认";

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftContent(String leftContent) {
        this.leftContent = leftContent;
    }

    public void setRitContent(String ritContent) {
        this.ritContent = ritContent;
    }

    private RxDialogMessageClearInter inter;
    private TextView                  tv_title_d;
    private TextView                  tv_cancel,tv_confirm;
    /**
     * Confirm callback passed to each constructor; OnConfirm is invoked from the confirm button
     * before the dialog is cancelled.
     */
    public interface RxDialogMessageClearInter{
        void OnConfirm();
    }

    public RxDialogMessageClear(Context context, float alpha, int themeResId, RxDialogMessageClearInter inter) {
        super(context, alpha, themeResId);
        this.inter = inter;
        // Each constructor stores the callback and then inflates the view, so the text views exist
        // before any show() call binds them.
        initView();
    }

    public RxDialogMessageClear(Context context, int themeResId, RxDialogMessageClearInter inter) {
        super(context, themeResId);
        this.inter = inter;
        initView();
    }

    public RxDialogMessageClear(Context context, RxDialogMessageClearInter inter) {
        super(context);
        this.inter = inter;
        initView();
    }

    public RxDialogMessageClear(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener, RxDialogMessageClearInter inter) {
        super(context, cancelAble, cancelListener);
        this.inter = inter;
        initView();
    }

    private void initView() {
        View view=LayoutInflater.from(getContext()).inflate(R.layout.dialog_message,null);

        tv_title_d= (TextView) view.findViewById(R.id.tv_title_d);
        tv_cancel= (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm= (TextView) view.findViewById(R.id.tv_confirm);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter!=null){
                    // OnConfirm is called before cancel(), so the dialog closes only after the
                    // callback returns; if OnConfirm throws, cancel() is not reached.
                    inter.OnConfirm();
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter!=null){
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(view);
    }

    /**
     * Stores the message and then goes through the full show() path; for example, show("X")
     * displays X with the current button labels.
     */
    public void show(String content){
        setContent(content);
        show();
    }

    @Override
    public void show() {
        // The margin from the qb_px_36 dimension resource is applied on every show, before the
        // texts are bound and the base show runs.
        setMarginScreen(R.dimen.qb_px_36);
        tv_title_d.setText(content);
        tv_cancel.setText(leftContent);
        tv_confirm.setText(ritContent);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
