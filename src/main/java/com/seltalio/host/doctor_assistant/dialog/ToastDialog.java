/*
 * Shows a modal notice with a title, a message, one action button and an optional close mark,
 * built on RxDialog. Every constructor inflates dialog_toast and wires both clicks. The setters
 * only store values in fields, and show() copies them into the views just before the dialog
 * appears, so a change made after show() stays hidden until show() is called again. The button
 * closes the dialog and then calls the optional callback; the close mark only closes it.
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

public class ToastDialog extends RxDialog {

    private AppCompatTextView tv_title;
    private AppCompatTextView tv_message;
    private AppCompatTextView tv_btn;
    private AppCompatTextView tv_x_clear;
    private String message ="";
    /**
     * Passed unchanged to TextView.setGravity in show(), so it takes android.view.Gravity flags.
     */
    private int messageGravity = 1;
    private String buttonText = "";
    private ToastDialogCallback callback;
    private String mTitle = "提示";
    /**
     * Boxed flag that show() unboxes in a ternary, so it must never be set to null; unboxing null
     * throws a NullPointerException.
     */
    private Boolean show_x = true;

    public void setCallback(ToastDialogCallback callback) {
        this.callback = callback;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShow_x(Boolean show_x) {
        this.show_x = show_x;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public ToastDialog(Context context) {
        super(context);
        initView();
    }

    public ToastDialog(Context context, float dimAmount, int themeResId) {
        super(context, dimAmount, themeResId);
        initView();
    }

    public ToastDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ToastDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Inflated with a null parent, so the root's layout_ attributes from dialog_toast are not
     * applied. The view becomes the dialog's content only after both listeners are attached.
     */
    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_toast, null);
        tv_title = (AppCompatTextView) view.findViewById(R.id.tv_title);
        tv_message = (AppCompatTextView) view.findViewById(R.id.tv_message);
        tv_btn = (AppCompatTextView) view.findViewById(R.id.tv_btn);
        tv_x_clear = (AppCompatTextView) view.findViewById(R.id.tv_x_clear);

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the callback runs, so it closes even when no
                // callback is set.
                cancel();
                if(callback!=null){
                    callback.btnOnClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_x_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close mark only cancels and never reaches the callback.
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(view);
    }

    @Override
    public void show() {
        // Views are filled here rather than in the setters, so each show() uses the latest stored
        // values.
        setMarginScreen(R.dimen.qb_px_36);
        tv_message.setText(message);
        tv_message.setGravity(messageGravity);
        tv_btn.setText(buttonText);
        tv_title.setText(mTitle);
        tv_x_clear.setVisibility(show_x?View.VISIBLE:View.GONE);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface ToastDialogCallback {
        void btnOnClick();
    }
}
