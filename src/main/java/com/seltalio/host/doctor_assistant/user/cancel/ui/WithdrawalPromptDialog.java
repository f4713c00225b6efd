package com.seltalio.host.doctor_assistant.user.cancel.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Tells the user that the wallet still holds a balance (HTML content) and offers to go and
 * withdraw it before the account can be cancelled.
 */
public class WithdrawalPromptDialog extends RxDialog {

    private DialogCallback callback;

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void confirm();
    }

    private AppCompatTextView tv_content;

    public WithdrawalPromptDialog(Context context) {
        super(context);
        // Views are built in the constructor, so setContent works before the dialog is shown.
        initView();
    }

    /**
     * The content is HTML (coloured amount).
     */
    public void setContent(String html) {
        // Null is shown as empty text. The markup is rendered as styling, so the amount's colour
        // comes from the caller's HTML.
        tv_content.setText(Html.fromHtml(html == null ? "" : html));
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdrawal_prompt, null);
        tv_content = inflate.findViewById(R.id.tv_content);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            // Cancelling only closes the prompt; the callback is not run.
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Going to withdraw closes the prompt first, so coming back finds it closed.
        inflate.findViewById(R.id.tv_submit).setOnClickListener(view -> {
            cancel();
            if (callback != null) {
                // Without a callback the prompt still closes and nothing else happens.
                callback.confirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setContentView(inflate);
    }
}
