package com.seltalio.plugin.afinal.view.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A guide overlay: a dark mask over the whole window with a clear (rounded) hole over the target
 * view, and the components' views placed around that hole.
 */
public class Guide {

    private final GuideBuilder mBuilder;

    private MaskView mMaskView;

    Guide(GuideBuilder builder) {
        mBuilder = builder;
    }

    /**
     * Adds the mask on top of the activity's window; the target must already be laid out (callers
     * post this) so its place on screen is known.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void show(Activity activity) {
        // A second show() while the guide is showing does nothing, so the mask is never added
        // twice.
        if (mMaskView != null) {
            return;
        }
        // The decor view is used so the mask covers the whole window, status bar area included,
        // above the content.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        MaskView maskView = new MaskView(activity);
        maskView.setMaskAlpha(mBuilder.mAlpha);
        maskView.setCorner(dp(activity, mBuilder.mCorner));
        // The hole is measured once here. If the target later scrolls or changes layout, the hole
        // does not follow.
        maskView.setTargetRect(targetRect(decorView));

        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mBuilder.mComponents) {
            // getView runs on every show(), so it must return a view with no parent. A view still
            // inside an earlier mask would make addView throw.
            View view = component.getView(inflater);
            MaskView.LayoutParams params = new MaskView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.anchor = component.getAnchor();
            params.fitPosition = component.getFitPosition();
            // For example, 10 dp at density 3 is 30 px.
            params.offsetX = dp(activity, component.getXOffset());
            params.offsetY = dp(activity, component.getYOffset());
            maskView.addView(view, params);
        }

        // Runs only for touches that no component view took.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MaskView mask = (MaskView) v;
                // Touches inside the hole never pass this test and are consumed, so the target
                // itself cannot be tapped through the mask.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mBuilder.mOutsideTouchable
                        && !mask.getTargetRect().contains(event.getX(), event.getY())) {
                    // Not consumed, so the page beneath gets this touch.
                    return false;
                }
                // Dismissing on UP rather than DOWN keeps the whole gesture on the mask, so
                // nothing beneath sees a stray UP.
                if (event.getAction() == MotionEvent.ACTION_UP && mBuilder.mAutoDismiss) {
                    dismiss();
                }
                return true;
            }
        });

        decorView.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set only after addView, so a dismiss() before this point does nothing.
        mMaskView = maskView;
        if (mBuilder.mOnVisibilityChangedListener != null) {
            mBuilder.mOnVisibilityChangedListener.onShown();
        }
    }

    /**
     * 移除引导层；未显示时什么也不做
     */
    public void dismiss() {
        if (mMaskView == null) {
            return;
        }
        // The mask may already be detached, for example when its window has gone. It is then just
        // forgotten.
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        // Cleared before onDismiss, so a listener that calls show() again gets a new mask.
        mMaskView = null;
        if (mBuilder.mOnVisibilityChangedListener != null) {
            mBuilder.mOnVisibilityChangedListener.onDismiss();
        }
    }

    /**
     * The target's bounds in the decor view's coordinates, grown by the padding on every side.
     */
    private RectF targetRect(ViewGroup decorView) {
        View target = mBuilder.mTargetView;
        if (target == null) {
            // An empty rect gives no hole and contains no point. With outside touches allowed,
            // every DOWN then passes through.
            return new RectF();
        }
        int[] decorLocation = new int[2];
        int[] targetLocation = new int[2];
        decorView.getLocationInWindow(decorLocation);
        target.getLocationInWindow(targetLocation);
        // Both locations are in window coordinates, so subtracting gives decor coordinates. For a
        // target at (100, 300) with 8 dp padding at density 2, the rect starts at (84, 284).
        float left = targetLocation[0] - decorLocation[0];
        float top = targetLocation[1] - decorLocation[1];
        float padding = dp(decorView.getContext(), mBuilder.mPadding);
        return new RectF(left - padding, top - padding,
                left + target.getWidth() + padding, top + target.getHeight() + padding);
    }

    private static int dp(Context context, int value) {
        // The cast drops any fraction: 3 dp at density 1.5 is 4.5, which gives 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
