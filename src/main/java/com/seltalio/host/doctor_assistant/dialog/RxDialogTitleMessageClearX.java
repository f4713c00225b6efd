/*
 * Builds the same titled confirmation dialog as RxDialogTitleMessageClear from its own layout,
 * which has no separate close view. Only the cancel and confirm buttons take clicks. It reuses the
 * confirm and cancel callback interfaces declared in RxDialogTitleMessageClear, so the same
 * listener objects fit both classes. Strings stay in fields until show() copies them into the
 * views, and empty sub-title or error strings hide their rows. Each click is reported to the
 * Sensors Data auto-track helper.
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

public class RxDialogTitleMessageClearX extends RxDialog {
    private String title = "提示";
    private String titleMessage = "";
    private String errorMessage = "";
    private String content = "";

    private String leftContent = "取消";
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMessage(String titleMessage) {
        this.titleMessage = titleMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Optional; when set, it replaces the built-in handling of the cancel button, and this class
     * then does not close the dialog on that click.
     */
    private RxDialogTitleMessageClear.RxDialogTitleMessageClearCancelInter cancelinter;

    private RxDialogTitleMessageClear.RxDialogTitleMessageClearInter inter;
    private TextView                       tv_title_d;
    /**
     * There is no tv_cancel_x field here; the layout looked up in initView supplies exactly these
     * six views.
     */
    private TextView                       tv_cancel,tv_confirm,tv_title,tv_title_message,tv_title_error;


    public void setCancelinter(RxDialogTitleMessageClear.RxDialogTitleMessageClearCancelInter cancelinter) {
        this.cancelinter = cancelinter;
    }

    public RxDialogTitleMessageClearX(Context context, float alpha, int themeResId, RxDialogTitleMessageClear.RxDialogTitleMessageClearInter inter) {
        super(context, alpha, themeResId);
        this.inter = inter;
        initView();
    }

    public RxDialogTitleMessageClearX(Context context, int themeResId, RxDialogTitleMessageClear.RxDialogTitleMessageClearInter inter) {
        super(context, themeResId);
        this.inter = inter;
        initView();
    }

    public RxDialogTitleMessageClearX(Context context, RxDialogTitleMessageClear.RxDialogTitleMessageClearInter inter) {
        super(context);
        this.inter = inter;
        initView();
    }

    public RxDialogTitleMessageClearX(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener, RxDialogTitleMessageClear.RxDialogTitleMessageClearInter inter) {
        super(context, cancelAble, cancelListener);
        this.inter = inter;
        initView();
    }

    private void initView() {
        // The layout is inflated once per instance, and the view references found here are kept
        // and reused on every show().
        View view=LayoutInflater.from(getContext()).inflate(R.layout.dialog_message_title_x,null);

        tv_title_d= (TextView) view.findViewById(R.id.tv_title_d);
        tv_cancel= (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm= (TextView) view.findViewById(R.id.tv_confirm);
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        tv_title_message= (TextView) view.findViewById(R.id.tv_title_message);
        tv_title_error= (TextView) view.findViewById(R.id.tv_title_error);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter!=null){
                    // The callback runs first and cancel() second, so the dialog is still open
                    // while OnConfirm runs.
                    inter.OnConfirm();
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a cancel callback, the dialog is cancelled when a confirm callback
                // exists; otherwise OnCancel alone decides whether it closes.
                if (cancelinter==null){
                    if (inter!=null){
                        cancel();
                    }
                }else {
                    cancelinter.OnCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(view);
    }

    /**
     * Stores the message and then shows it through show(), which rebinds every field.
     */
    public void show(String content){
        setContent(content);
        show();
    }

    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);

        // Texts are reapplied on each show(); titleMessage sets tv_title_message text and
        // visibility.
        tv_title.setText(title);
        tv_title_message.setText(titleMessage);
        tv_title_d.setText(content);
        tv_cancel.setText(leftContent);
        tv_confirm.setText(ritContent);
        tv_title_error.setText(errorMessage);
        // A null titleMessage or errorMessage would make isEmpty() throw here, so callers hide a
        // row by passing ""; for example, setErrorMessage("") gives GONE.
        tv_title_message.setVisibility(titleMessage.isEmpty()?View.GONE:View.VISIBLE);
        tv_title_error.setVisibility(errorMessage.isEmpty()?View.GONE:View.VISIBLE);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
