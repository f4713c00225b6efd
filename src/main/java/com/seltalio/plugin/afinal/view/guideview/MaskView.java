/*
 * Covers the whole view with a black layer whose alpha is set by setMaskAlpha, leaving a
 * rounded-rect hole over the target rect, and places each child next to that rect. onMeasure lets
 * every child be at most the mask's size. onLayout reads each child's MaskView.LayoutParams to
 * anchor it to one side of the target, or to its centre. onDraw rebuilds the even-odd path from
 * the current rect on every pass.
 */
package com.seltalio.plugin.afinal.view.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * The guide's full-window layer: draws the mask with a hole over the target rect and lays out the
 * component views around that rect.
 */
class MaskView extends ViewGroup {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    /**
     * Holds the caller's RectF itself, not a copy, so later changes to that object show up at the
     * next layout and draw.
     */
    private RectF mTargetRect = new RectF();
    private float mCorner;

    MaskView(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this flag is cleared, and the mask is painted in onDraw.
        setWillNotDraw(false);
    }

    void setMaskAlpha(int alpha) {
        mMaskPaint.setColor(Color.argb(alpha, 0, 0, 0));
    }

    void setCorner(float corner) {
        mCorner = corner;
    }

    void setTargetRect(RectF rect) {
        mTargetRect = rect;
    }

    RectF getTargetRect() {
        return mTargetRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Children get AT_MOST specs, so wrap-content children stay no larger than the mask.
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        RectF target = mTargetRect;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child must carry MaskView.LayoutParams; any other kind fails this cast.
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            float left;
            float top;
            // Example: target (100, 200, 300, 260), child 80×40, ANCHOR_BOTTOM with FIT_CENTER
            // gives left = (100+300)/2 − 40 = 160 and top = 260, so the child sits centred just
            // below the rect.
            switch (params.anchor) {
                case Component.ANCHOR_LEFT:
                    left = target.left - width;
                    top = fit(params.fitPosition, target.top, target.bottom, height);
                    break;
                case Component.ANCHOR_RIGHT:
                    left = target.right;
                    top = fit(params.fitPosition, target.top, target.bottom, height);
                    break;
                case Component.ANCHOR_TOP:
                    left = fit(params.fitPosition, target.left, target.right, width);
                    top = target.top - height;
                    break;
                case Component.ANCHOR_BOTTOM:
                    left = fit(params.fitPosition, target.left, target.right, width);
                    top = target.bottom;
                    break;
                default:
                    left = target.centerX() - width / 2f;
                    top = target.centerY() - height / 2f;
                    break;
            }
            // The float position is truncated toward zero before the offsets are added.
            int x = (int) left + params.offsetX;
            int y = (int) top + params.offsetY;
            child.layout(x, y, x + width, y + height);
        }
    }

    /**
     * Start of a child of the given size along one side of the target running from start to end.
     */
    private static float fit(int fitPosition, float start, float end, int size) {
        // FIT_START lines the child's start up with the target's start, FIT_END lines its end up
        // with the target's end, and anything else centres it along that side.
        switch (fitPosition) {
            case Component.FIT_START:
                return start;
            case Component.FIT_END:
                return end - size;
            default:
                return (start + end) / 2f - size / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMaskPath.reset();
        // Even-odd filling leaves the inner rounded rect unpainted, which is the hole.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // An empty rect adds no hole, so the whole view stays masked.
        if (!mTargetRect.isEmpty()) {
            // The radius is capped at half the shorter side, e.g. corner 30 on a rect 40 tall
            // gives 20, so the rounded hole never overruns the rect.
            float radius = Math.min(mCorner, Math.min(mTargetRect.width(), mTargetRect.height()) / 2f);
            mMaskPath.addRoundRect(mTargetRect, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(mMaskPath, mMaskPaint);
    }

    static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Left unchanged, these place a child below the target, centred, with no offset.
         */
        int anchor = Component.ANCHOR_BOTTOM;
        int fitPosition = Component.FIT_CENTER;
        int offsetX;
        int offsetY;

        LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
