/*
 * Shows a single shared task-exit dialog built on the platform Dialog and kept in a static field,
 * so repeated show calls reuse one instance. Whenever the dialog is not visible, show() rebuilds
 * the content view, click handlers and texts, then displays it. dismiss() clears the static field,
 * so the next call starts fresh. The close view just dismisses, while the confirm view runs the
 * ProgressMessageImp callback before dismissing.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TaskExitMessage extends Dialog {

    /**
     * Shared across calls; it is reset to null by dismiss(), and by show() when its activity is
     * finishing or destroyed.
     */
    private static TaskExitMessage dialog;

    public interface ProgressMessageImp {
        void submint();
    }

    /**
     * Kept so show() can check whether the owning activity is still alive before reusing this
     * instance.
     */
    private Context context;

    public TaskExitMessage(Context context) {
        super(context);
        this.context = context;
    }

    public TaskExitMessage(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reuses the existing instance unless the activity it was built with is finishing or destroyed;
     * while it is showing, a call returns it unchanged and ignores the new title and number.
     */
    public static TaskExitMessage show(Context context, String title, int number, final ProgressMessageImp cancel) {
        if (dialog != null && dialog.context instanceof Activity
                && (((Activity) dialog.context).isFinishing() || ((Activity) dialog.context).isDestroyed())) {
            dialog = null;
        }
        if (dialog == null) {
            dialog = new TaskExitMessage(context, R.style.ProgressMessage);
        }
        if (!dialog.isShowing()) {

            // The content and listeners are set again on every fresh show, so the confirm handler
            // uses the callback from the latest call.
            dialog.setContentView(R.layout.dialog_task_exit_message);

            dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dialog.findViewById(R.id.confirm_tv1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancel != null) {
                        // submint runs before dismiss; with a null callback, the confirm view does
                        // nothing except tracking.
                        cancel.submint();
                        dialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

            dialog.setCanceledOnTouchOutside(false);
            // Consume every key so the back key cannot close the dialog
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            TextView title_conent1 = (TextView) dialog.findViewById(R.id.title_conent1);
            TextView title_conent2 = (TextView) dialog.findViewById(R.id.title_conent2);

            title_conent1.setText(title);
            // Concatenation turns the int into text, so 5 becomes "5"; passing the int directly
            // would make setText treat it as a string resource id.
            title_conent2.setText(""+number);
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        if (context != null) {
            super.dismiss();
        }
        // The field is cleared even when the dismiss is skipped, so the next show() creates a new
        // dialog.
        dialog = null;
    }

}
