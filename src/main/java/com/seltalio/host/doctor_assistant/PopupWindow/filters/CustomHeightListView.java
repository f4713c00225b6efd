package com.seltalio.host.doctor_assistant.PopupWindow.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of the filter sheet: it grows with its rows but never past two thirds of the screen
 * height, so the buttons below it stay on screen.
 */
public class CustomHeightListView extends ListView {

    public CustomHeightListView(Context context) {
        super(context);
    }

    public CustomHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap is two thirds of the screen, e.g. 2400 px high gives at most 1600 px.
        int maxHeight = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // Under UNSPECIFIED the parent gives no usable size, so only the screen cap applies.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
        // AT_MOST lets the list shrink to its rows and stop at the cap.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
