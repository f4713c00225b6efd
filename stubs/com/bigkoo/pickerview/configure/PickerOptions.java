// Stands in for Android-PickerView's PickerOptions: everything a builder collects for its picker.
// Public so that own builders (e.g. the app's IDTimePicker/ADCOptionsPicker builders) can fill it.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentTitle = "";
    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    /** Wheel text size in sp. */
    public int textSizeContent = 18;
    public int textColorTitle = 0xFF000000;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    /** Wheel text colour. */
    public int textColorOut = 0xFF333333;
    // The platform NumberPicker wheels always show three rows with fixed spacing and no fading, so
    // these three are kept but change nothing.
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 9;
    public boolean isAlphaGradient;

    /** Time picker: which of year, month, day, hour, minute, second get a wheel. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Time picker: first shown date (null: now) and the range (null: years 1900 to 2100). */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
