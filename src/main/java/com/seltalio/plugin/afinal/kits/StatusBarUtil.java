package com.seltalio.plugin.afinal.kits;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.seltalio.plugin.afinal.R;

/**
 * Status bar colour and transparency, set on the activity's Window.
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色，内容仍在状态栏下方
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window ignores setStatusBarColor while FLAG_TRANSLUCENT_STATUS is set or
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is missing, so both flags are fixed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏全透明，内容延伸到状态栏下面
     */
    public static void setTransparent(Activity activity) {
        setStatusBarTranslucent(activity, true);
    }

    /**
     * true: the status bar turns transparent and the content is laid out behind it; false: the
     * content goes back below an opaque status bar.
     */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lays content out behind the status bar. LAYOUT_STABLE keeps the insets
        // as if the bars were shown, so the layout does not jump.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (translucent) {
            // The flags are ORed in so other system UI flags already set are kept. The else branch
            // clears only these two.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Content goes behind the status bar, which is tinted black at statusBarAlpha (0 to 255, 0 is
     * clear). needOffsetView, when given, is pushed down by the status bar height once, so it
     * stays below the bar while a picture behind it fills the top.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        setStatusBarTranslucent(activity, true);
        // For example, statusBarAlpha 112 gives 0x70000000, about 44% black.
        activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView == null) {
            return;
        }
        // The tag marks a view already offset, so repeated calls do not push it further.
        Object offset = needOffsetView.getTag(R.id.status_bar_offset);
        if (offset instanceof Boolean && (Boolean) offset) {
            return;
        }
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        // A view whose params carry no margins is left alone and not tagged, so a later call tries
        // again.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            // The height is added to any existing top margin. A 16 px margin plus a 72 px bar
            // gives 88 px.
            marginParams.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(marginParams);
            needOffsetView.setTag(R.id.status_bar_offset, true);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // The height is looked up by name in the platform's resources. When there is no such
        // resource, 0 is used and the view stays where it is.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
