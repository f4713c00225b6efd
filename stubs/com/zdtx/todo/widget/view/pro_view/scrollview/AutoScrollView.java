// Stands in for the widget library's AutoScrollView: a ScrollView that, while "scrolled" is on,
// moves its content up by itself so one pass over the whole content takes "period" ms. At the end,
// type 1 starts again from the top; any other type runs back the other way.
package com.zdtx.todo.widget.view.pro_view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class AutoScrollView extends ScrollView {

    private static final int STEP_MS = 40;

    private long period = 5000;
    private int type;
    private boolean scrolled;
    private int direction = 1;
    private float carry;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int range = scrollRange();
            if (!scrolled || range <= 0) {
                return;
            }
            carry += (float) range * STEP_MS / period;
            int dy = (int) carry;
            carry -= dy;
            int y = getScrollY() + direction * dy;
            if (y >= range) {
                if (type == 1) {
                    y = 0;
                } else {
                    y = range;
                    direction = -1;
                }
            } else if (y <= 0 && direction < 0) {
                y = 0;
                direction = 1;
            }
            scrollTo(getScrollX(), y);
            postDelayed(this, STEP_MS);
        }
    };

    public AutoScrollView(Context context) {
        super(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Time in ms for one pass over the whole content. */
    public void setPeriod(long period) {
        this.period = Math.max(period, STEP_MS);
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Starts or stops the automatic scrolling. */
    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
        removeCallbacks(step);
        if (scrolled && isAttachedToWindow()) {
            postDelayed(step, STEP_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setScrolled(scrolled);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    private int scrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }
}
