package com.seltalio.plugin.afinal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.seltalio.plugin.afinal.activity.action.HandlerAction;

/**
 * Base of the app's dialogs: no title bar, a transparent window background so the content layout
 * draws its own shape, and the window's live layout params in mLayoutParams. Subclasses change
 * mLayoutParams (gravity, width) before show(); the window applies them when it is shown.
 */
public class RxDialog extends Dialog implements HandlerAction {

    /**
     * This is the same object as window.getAttributes(). The setters below call setAttributes so a
     * window already showing picks up the change.
     */
    protected WindowManager.LayoutParams mLayoutParams;

    public RxDialog(Context context) {
        super(context);
        initDialog();
    }

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    public RxDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }

    /**
     * The window takes widthRatio of the screen width (1f is the full width) and sits at gravity,
     * e.g. Gravity.BOTTOM for a bottom sheet.
     */
    public RxDialog(Context context, float widthRatio, int gravity) {
        super(context);
        initDialog();
        // For example, a 1080 px wide screen and widthRatio 0.8f give 864 px. The cast drops any
        // fraction.
        mLayoutParams.width = (int) (getScreenWidth() * widthRatio);
        mLayoutParams.gravity = gravity;
    }

    private void initDialog() {
        // A window feature must be requested before the decor is installed, so this has to come
        // before getDecorView() below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Installing the decor now lets the floating window set its default wrap_content size
        // here, so sizes set later on mLayoutParams are not reset by setContentView.
        window.getDecorView();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLayoutParams = window.getAttributes();
    }

    private int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 宽度铺满屏幕
     */
    public void setFullScreenWidth() {
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(mLayoutParams);
    }

    /**
     * 宽高都铺满屏幕
     */
    public void setFullScreen() {
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(mLayoutParams);
    }

    /**
     * 宽度为屏幕宽度减去左右两边各一个 marginDimenRes 的边距
     */
    public void setMarginScreen(int marginDimenRes) {
        int margin = getContext().getResources().getDimensionPixelSize(marginDimenRes);
        // For example, a 16 px margin on a 1080 px screen gives 1048 px.
        mLayoutParams.width = getScreenWidth() - 2 * margin;
        getWindow().setAttributes(mLayoutParams);
    }
}
