// Stands in for Android-PickerView's BasePickerView: a dialog at the bottom of the screen with a
// title bar (cancel, title, confirm) over a row of wheels (platform NumberPickers). Cancel closes
// it; confirm closes it and hands the chosen values to the listener (returnData).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    protected final Dialog dialog;
    /** The whole picker, top to bottom: title bar, then wheels. */
    protected final LinearLayout contentContainer;
    protected final LinearLayout titleBar;
    protected final TextView btnCancel;
    protected final TextView tvTitle;
    protected final TextView btnSubmit;
    protected final LinearLayout wheelsLayout;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);

        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.bgColorTitle);
        btnCancel = titleText(options.textContentCancel, options.textColorCancel, options.textSizeSubmitCancel, pad);
        tvTitle = titleText(options.textContentTitle, options.textColorTitle, options.textSizeTitle, pad);
        tvTitle.setGravity(Gravity.CENTER);
        btnSubmit = titleText(options.textContentConfirm, options.textColorConfirm, options.textSizeSubmitCancel, pad);
        titleBar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setPadding(pad, pad / 2, pad, pad / 2);
        contentContainer.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });

        // This stub always shows the picker in its own Dialog at the bottom of the screen.
        // Android-PickerView by default adds the picker to the activity's decor view and uses a
        // dialog only when asked.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView titleText(String text, int color, int sp, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        return view;
    }

    /** Adds a wheel (styled from the options) at the right end of the row. */
    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context) {
            private OnValueChangeListener listener;

            @Override
            public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
                listener = onValueChangedListener;
                super.setOnValueChangedListener(onValueChangedListener);
            }

            @Override
            public void setValue(int value) {
                int old = getValue();
                super.setValue(value);
                // A value set from code (e.g. a test driving the picker) updates the linked
                // wheels just as a scroll by the user does.
                if (listener != null && getValue() != old) {
                    listener.onValueChange(this, old, getValue());
                }
            }
        };
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The wheel text colour and size are set only from Android 10 on, where NumberPicker
        // gained these setters; Android-PickerView styles its wheels on every version. There
        // textColorOut colours only the rows off the centre, while here it colours all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(mPickerOptions.textColorOut);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Called on confirm, before the dialog closes; v is the confirm button. */
    protected abstract void returnData(View v);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
