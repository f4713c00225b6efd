/*
 * Shows a dialog with a title and a phone text and forwards taps to a caller-supplied callback.
 * The setters only store values, and show copies title and phone into the views, so setTitle and
 * setPhone must be called before show to take effect. Tapping the phone text calls gotoMessage and
 * tapping the button calls gotoKnow. Either call is skipped when no callback is set, and neither
 * tap closes the dialog here.
 */
package com.seltalio.host.doctor_assistant.projectx.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class YuanquIndividualDialog extends RxDialog {
    /**
     * With these empty defaults, show displays blank text if the setters are never called.
     */
    private String title = "";
    private String phone = "";
    private AppCompatTextView tv_title;
    private AppCompatTextView tv_phone;
    private AppCompatButton btn_know;
    /**
     * Only stores the text, which reaches tv_title when show runs; this String overload is
     * separate from Dialog's own setTitle(CharSequence).
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private YuanquIndividualDialogCallback callback;

    public void setCallback(YuanquIndividualDialogCallback callback) {
        this.callback = callback;
    }

    public YuanquIndividualDialog(Context context) {
        super(context);
        initView();
    }

    public YuanquIndividualDialog(Context context, float dimAmount, int themeResId) {
        super(context, dimAmount, themeResId);
        initView();
    }

    public YuanquIndividualDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public YuanquIndividualDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_yuanqu_individual,null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_phone = view.findViewById(R.id.tv_phone);
        btn_know = view.findViewById(R.id.btn_know);
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog work without a callback, and the tap is still
                // tracked either way.
                if(callback != null){
                    callback.gotoMessage();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.gotoKnow();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(view);
    }

    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);
        // A null title leaves whatever text the view already holds.
        if(this.title != null){
            tv_title.setText(title);
        }
        if(tv_phone !=null){
            tv_phone.setText(phone);
        }
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface YuanquIndividualDialogCallback{
        void gotoKnow();
        void gotoMessage();
    }
}
