/*
 * Adds the same styled TextView as ADCOptionsPickerView once the base date picker is built. Here,
 * though, adcBottom chooses between two places for it: at full width after the wheels' content, or
 * in the title bar beside the confirm button.
 */
package com.seltalio.plugin.wallet.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * Date picker with the extra button of IDTimePickerBuilder: tapping it closes the picker and hands
 * the button (a TextView showing the extra text) to the OnAdcCallback; no date is reported then.
 */
public class IDTimePickerView extends TimePickerView {

    public IDTimePickerView(PickerOptions options, String adcText, boolean adcBottom, OnAdcCallback adcCallback) {
        super(options);
        // The padding is 16dp at the sides and 12dp top and bottom through pad * 3 / 4 with
        // integer division. At density 3 that gives 48 px and 36 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView adcView = new TextView(context);
        adcView.setText(adcText);
        adcView.setTextColor(options.textColorConfirm);
        adcView.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        adcView.setGravity(Gravity.CENTER);
        adcView.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        adcView.setOnClickListener(v -> {
            dismiss();
            if (adcCallback != null) {
                adcCallback.onclickAdcView(v);
            }
        });
        if (adcBottom) {
            // The button is appended after everything the base picker already put in
            // contentContainer. It is stretched across the width so the whole row can be tapped.
            contentContainer.addView(adcView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // The button goes in at the confirm button's index, so it sits just before it.
            titleBar.addView(adcView, titleBar.indexOfChild(btnSubmit), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
