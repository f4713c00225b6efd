/*
 * Builds a titled confirmation dialog on the RxDialog base with a title, an optional sub-title
 * line, the main message, an optional error line, two buttons and a close view. The layout is
 * inflated once in the constructor, and the stored strings are pushed into the views on every
 * show. Empty sub-title or error strings hide their rows. Confirm calls the
 * RxDialogTitleMessageClearInter and then closes the dialog, while cancel and close go to the
 * optional cancel callback when one is set. Each click is reported to the Sensors Data auto-track
 * helper.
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

public class RxDialogTitleMessageClear extends RxDialog {
    /**
     * These are the defaults used when the caller sets nothing. The title and button labels come
     * from these fields, and the three empty strings hide or blank their rows.
     */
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
     * Optional; when set, it takes over both the cancel button and the close view. This class then
     * no longer cancels the dialog on those clicks, so the callback must dismiss it if that is
     * wanted.
     */
    private RxDialogTitleMessageClearCancelInter cancelinter;

    private RxDialogTitleMessageClearInter inter;
    private TextView                       tv_title_d;
    /**
     * tv_cancel_x is the extra close view in this layout, and it shares its click handling with
     * tv_cancel.
     */
    private TextView                       tv_cancel,tv_confirm,tv_title,tv_cancel_x,tv_title_message,tv_title_error;


    public void setCancelinter(RxDialogTitleMessageClearCancelInter cancelinter) {
        this.cancelinter = cancelinter;
    }

    public interface RxDialogTitleMessageClearInter{
        void OnConfirm();
    }
    public interface RxDialogTitleMessageClearCancelInter{
        void OnCancel();
    }

    public RxDialogTitleMessageClear(Context context, float alpha, int themeResId, RxDialogTitleMessageClearInter inter) {
        super(context, alpha, themeResId);
        this.inter = inter;
        initView();
    }

    public RxDialogTitleMessageClear(Context context, int themeResId, RxDialogTitleMessageClearInter inter) {
        super(context, themeResId);
        this.inter = inter;
        initView();
    }

    public RxDialogTitleMessageClear(Context context, RxDialogTitleMessageClearInter inter) {
        super(context);
        this.inter = inter;
        initView();
    }

    public RxDialogTitleMessageClear(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener, RxDialogTitleMessageClearInter inter) {
        super(context, cancelAble, cancelListener);
        this.inter = inter;
        initView();
    }

    private void initView() {
        View view=LayoutInflater.from(getContext()).inflate(R.layout.dialog_message_title,null);

        tv_title_d= (TextView) view.findViewById(R.id.tv_title_d);
        tv_cancel= (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm= (TextView) view.findViewById(R.id.tv_confirm);
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        tv_cancel_x= (TextView) view.findViewById(R.id.tv_cancel_x);
        tv_title_message= (TextView) view.findViewById(R.id.tv_title_message);
        tv_title_error= (TextView) view.findViewById(R.id.tv_title_error);

        tv_cancel_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a cancel callback, this path cancels the dialog when the confirm
                // callback is set. With a cancel callback, only OnCancel runs, and closing is left
                // to it.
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
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter!=null){
                    // OnConfirm is called before cancel(), so the dialog closes only after the
                    // callback returns.
                    inter.OnConfirm();
                    cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public void show(String content){
        setContent(content);
        show();
    }

    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);

        // titleMessage is written to tv_title_message and also drives its visibility.
        tv_title.setText(title);
        tv_title_message.setText(titleMessage);
        tv_title_d.setText(content);
        tv_cancel.setText(leftContent);
        tv_confirm.setText(ritContent);
        tv_title_error.setText(errorMessage);
        // isEmpty() throws if a setter was given null, so pass an empty string to hide a row; for
        // example, errorMessage "" gives GONE and "x" gives VISIBLE.
        tv_title_message.setVisibility(titleMessage.isEmpty()?View.GONE:View.VISIBLE);
        tv_title_error.setVisibility(errorMessage.isEmpty()?View.GONE:View.VISIBLE);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
