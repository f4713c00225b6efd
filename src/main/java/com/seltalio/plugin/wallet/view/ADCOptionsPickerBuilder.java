/*
 * Extends the options-picker builder so that build() returns an ADCOptionsPickerView carrying an
 * extra button text and its callback. The setter overrides only hand their value to the parent
 * setter and narrow the return type to this class. That way a chain of calls can still reach
 * setAdcText and end in this build.
 */
package com.seltalio.plugin.wallet.view;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Options picker builder with one extra button in the title bar (setAdcText, e.g. "全部") that
 * calls the OnAdcCallback instead of reporting a row.
 */
public class ADCOptionsPickerBuilder extends OptionsPickerBuilder {

    private final OnAdcCallback adcCallback;
    /**
     * Stays empty unless setAdcText is called before build.
     */
    private String adcText = "";

    public ADCOptionsPickerBuilder(Context context, OnOptionsSelectListener listener, OnAdcCallback adcCallback) {
        super(context, listener);
        this.adcCallback = adcCallback;
    }

    /**
     * Can sit anywhere in the chain before build; the last value set wins.
     */
    public ADCOptionsPickerBuilder setAdcText(String text) {
        adcText = text;
        return this;
    }

    /**
     * Without this covariant override the chain would return the parent builder type and lose
     * setAdcText.
     */
    @Override
    public ADCOptionsPickerBuilder setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setTitleSize(int sp) {
        super.setTitleSize(sp);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setTitleColor(int color) {
        super.setTitleColor(color);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setTitleBgColor(int color) {
        super.setTitleBgColor(color);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setCancelColor(int color) {
        super.setCancelColor(color);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setSubmitText(String text) {
        super.setSubmitText(text);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setSubmitColor(int color) {
        super.setSubmitColor(color);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setContentTextSize(int sp) {
        super.setContentTextSize(sp);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setTextColorOut(int color) {
        super.setTextColorOut(color);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        super.setLineSpacingMultiplier(multiplier);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder setItemVisibleCount(int count) {
        super.setItemVisibleCount(count);
        return this;
    }

    @Override
    public ADCOptionsPickerBuilder isAlphaGradient(boolean alphaGradient) {
        super.isAlphaGradient(alphaGradient);
        return this;
    }

    @Override
    public <T> ADCOptionsPickerView<T> build() {
        // Passes the parent's mPickerOptions along with adcText and adcCallback, so the view is
        // built from whatever the chained setters configured.
        return new ADCOptionsPickerView<>(mPickerOptions, adcText, adcCallback);
    }
}
