/*
 * Shows one shared confirmation dialog for a project-exit item, with the item's total and approved
 * task counts, a close button and a submit button. A static field holds the single live instance.
 * show creates the instance when absent and builds and displays it only when it is not already
 * showing. dismiss clears the field, so the next show builds a new instance. Key presses are
 * swallowed and outside touches are ignored, so only the two buttons close the dialog.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.model.exit_project.ProjectExitEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ProgressOutMessage extends Dialog {
    /**
     * The single shared instance; assigned in show and cleared in dismiss.
     */
    private static ProgressOutMessage dialog;
    private Context context;

    public ProgressOutMessage(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressOutMessage(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static ProgressOutMessage show(Context context, ProjectExitEntity.Data.ItemEntity bean, ProgressMessageImp cancel) {
        // A second call while the dialog is showing returns the existing instance unchanged,
        // ignoring the new bean and callback.
        if (dialog == null) {
            dialog = new ProgressOutMessage(context, R.style.ProgressMessage);
        }
        if (!dialog.isShowing()) {
            dialog.setContentView(R.layout.progress_out_message);
            dialog.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.findViewById(R.id.confirm_tv1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback, the submit button neither submits nor closes the dialog.
                    if (cancel != null) {
                        cancel.submint(bean);
                        dialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming every key, the back key included, stops key presses from closing
                    // the dialog.
                    return true;
                }
            });
            TextView title_conent3 = dialog.findViewById(R.id.title_conent3);
            TextView title_conent4 = dialog.findViewById(R.id.title_conent4);
            if (null != bean) {
                // Each count is shown only when present and is turned into a String before
                // setText; when a count is absent, the layout's own text stays.
                if (bean.getAllTaskCount() != null) {
                    title_conent3.setText(bean.getAllTaskCount() + "");
                }
                if (bean.getAuditPassTaskCount() != null) {
                    title_conent4.setText(bean.getAuditPassTaskCount() + "");
                }
            }
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        // Both constructors set context, so this normally calls through; the static reference is
        // cleared either way.
        if (context != null) {
            super.dismiss();
        }
        dialog = null;
    }

    public interface ProgressMessageImp {
        void submint(ProjectExitEntity.Data.ItemEntity bean);
    }
}
