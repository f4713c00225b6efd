package com.seltalio.plugin.afinal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small loading dialog: a spinner over a short message on a dark rounded panel, centred on screen.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    /**
     * Builds and shows the dialog. cancelable lets the back key close it, which then calls
     * cancelListener; canceledOnTouchOutside lets a tap outside the panel do the same.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean cancelable,
                                   boolean canceledOnTouchOutside, OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // Must run before setContentView, or the window rejects the feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // For example, at density 2.0, 16 dp is 32 px. The cast in dp() drops any fraction.
        int padding = dp(context, 16);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(context, 100));
        GradientDrawable background = new GradientDrawable();
        // 0xCC is alpha 204, so the panel is black at about 80% opacity.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);

        panel.addView(new ProgressBar(context));
        // An empty message shows the spinner alone.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(0, dp(context, 8), 0, 0);
            panel.addView(text);
        }
        dialog.setContentView(panel);

        dialog.setCancelable(cancelable);
        // Passing true here also turns cancelable on. Even with cancelable false, the back key
        // then cancels too.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        // Without this, the dialog theme's frame would show around the rounded panel.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // The page behind stays visible and undimmed.
        window.setDimAmount(0f);
        // The context must be an Activity whose window is still alive. The caller keeps the
        // returned dialog to dismiss it.
        dialog.show();
        return dialog;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
