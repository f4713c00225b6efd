// Stands in for Android-PickerView's TimePickerView: wheels for the parts of a date chosen by the
// options' type (year, month, day, hour, minute, second), kept inside the options' date range;
// confirm hands the date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar selected = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : calendar(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : calendar(2100, 11, 31, 23, 59, 59);
        selected.setTimeInMillis(options.date != null ? options.date.getTimeInMillis() : System.currentTimeMillis());
        selected.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                final int part = i;
                // Each shown part gets a platform NumberPicker in this stub, where the library
                // uses its own WheelView.
                wheels[i] = addWheel();
                wheels[i].setFormatter(value -> value + LABELS[part]);
                wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> change(part, newVal));
            }
        }
        refresh();
    }

    /** Shows this date on the wheels (moved into the range if outside it). */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        selected.set(Calendar.MILLISECOND, 0);
        refresh();
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    /** A part of the date as the wheel shows it (months from 1). */
    private static int shown(Calendar c, int part) {
        return c.get(FIELDS[part]) + (part == 1 ? 1 : 0);
    }

    private void change(int part, int value) {
        int[] parts = new int[FIELDS.length];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = shown(selected, i);
        }
        parts[part] = value;
        Calendar month = calendar(parts[0], parts[1] - 1, 1, 0, 0, 0);
        parts[2] = Math.min(parts[2], month.getActualMaximum(Calendar.DAY_OF_MONTH));
        selected.setTimeInMillis(calendar(parts[0], parts[1] - 1, parts[2], parts[3], parts[4], parts[5]).getTimeInMillis());
        refresh();
    }

    /** Keeps the date inside the range and gives each wheel the values allowed around it. */
    private void refresh() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int value = shown(selected, i);
            int min = atStart ? shown(start, i) : (i == 1 || i == 2 ? 1 : 0);
            int max = atEnd ? shown(end, i) : (i == 1 ? 12 : i == 2 ? selected.getActualMaximum(Calendar.DAY_OF_MONTH) : i == 3 ? 23 : 59);
            NumberPicker wheel = wheels[i];
            if (wheel != null) {
                wheel.setMinValue(Math.min(min, max));
                wheel.setMaxValue(max);
                wheel.setValue(value);
                wheel.setWrapSelectorWheel(false);
            }
            atStart &= value == shown(start, i);
            atEnd &= value == shown(end, i);
        }
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(selected.getTime(), v);
        }
    }
}
