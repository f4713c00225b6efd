package com.seltalio.plugin.afinal.view.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the guide's settings; createGuide() hands them to a Guide, which Guide.show(activity)
 * puts on screen.
 */
public class GuideBuilder {

    /**
     * Read when show() runs, not when set, so the view must be laid out by then.
     */
    View mTargetView;

    /**
     * 蒙层透明度，0 到 255
     */
    int mAlpha = 255;

    /**
     * 高亮区域圆角，dp
     */
    int mCorner;

    /**
     * 高亮区域向外扩展的距离，dp
     */
    int mPadding;

    /**
     * Only a DOWN outside the highlight passes through. Touches on the highlight are always held
     * by the mask.
     */
    boolean mOutsideTouchable = false;

    boolean mAutoDismiss = true;

    OnVisibilityChangedListener mOnVisibilityChangedListener;

    /**
     * Components are added to the mask in the order given here.
     */
    final List<Component> mComponents = new ArrayList<>();

    /**
     * 需要高亮的 View
     */
    public GuideBuilder setTargetView(View targetView) {
        mTargetView = targetView;
        return this;
    }

    /**
     * Opacity of the dark mask, 0 (clear) to 255 (black).
     */
    public GuideBuilder setAlpha(int alpha) {
        // Clamped, so 300 becomes 255 and -5 becomes 0.
        mAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * In dp, converted to pixels by Guide.
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        mCorner = corner;
        return this;
    }

    /**
     * In dp, added on every side. A value of 4 makes the hole 8 dp wider and taller than the
     * target.
     */
    public GuideBuilder setHighTargetPadding(int padding) {
        mPadding = padding;
        return this;
    }

    /**
     * true lets touches outside the highlight reach the page beneath; false (the default) blocks
     * them.
     */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        return this;
    }

    /**
     * true (the default) closes the guide on a tap that no component view handles; false leaves
     * closing to the components, through Guide.dismiss().
     */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mOnVisibilityChangedListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        mComponents.add(component);
        return this;
    }

    public Guide createGuide() {
        // Guide keeps this builder, not a copy. Changes made after createGuide() apply at the next
        // show(), and touch settings apply at once.
        return new Guide(this);
    }

    /**
     * 引导层显示和消失的回调
     */
    public interface OnVisibilityChangedListener {

        void onShown();

        void onDismiss();
    }
}
