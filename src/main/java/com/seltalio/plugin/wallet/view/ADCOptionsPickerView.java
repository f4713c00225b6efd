/*
 * Builds on the options picker after its base constructor has laid out the view. It creates one
 * more TextView with the same colour and text size as the confirm button, and inserts it into the
 * title bar. The picker keeps no state of its own besides that button's click listener.
 */
package com.seltalio.plugin.wallet.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Options picker with the extra title-bar button of ADCOptionsPickerBuilder: tapping it closes the
 * picker and calls the OnAdcCallback with the button; no row is reported then.
 */
public class ADCOptionsPickerView<T> extends OptionsPickerView<T> {

    public ADCOptionsPickerView(PickerOptions options, String adcText, OnAdcCallback adcCallback) {
        super(options);
        // The padding is 16dp in pixels. At density 2.0 this gives 32 px at the sides and 24 px
        // (3/4, with integer division) at the top and bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView adcView = new TextView(context);
        adcView.setText(adcText);
        adcView.setTextColor(options.textColorConfirm);
        adcView.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        adcView.setGravity(Gravity.CENTER);
        adcView.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        adcView.setOnClickListener(v -> {
            // The picker is dismissed first, and this happens even when no callback was given.
            dismiss();
            if (adcCallback != null) {
                adcCallback.onclickAdcView(v);
            }
        });
        // The button goes in at the confirm button's current index, so it sits just before it and
        // the confirm button moves one place along.
        titleBar.addView(adcView, titleBar.indexOfChild(btnSubmit), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
