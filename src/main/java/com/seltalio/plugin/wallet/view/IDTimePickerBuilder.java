/*
 * Collects the extra button's text, placement and callback alongside the base builder's
 * mPickerOptions, and build() hands all four to IDTimePickerView. The overridden setters only call
 * through and return this typed as IDTimePickerBuilder. That way a chain mixing base settings with
 * setAdcText or setAdcBottom compiles without casts. The extra settings must be made before
 * build(), because the view reads them once in its constructor.
 */
package com.seltalio.plugin.wallet.view;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Date picker builder with one extra button (setAdcText, e.g. "长期" or "截止到当前") that hands its
 * text view to the OnAdcCallback instead of a date. The button sits in the title bar, or under the
 * wheels with setAdcBottom(true).
 */
public class IDTimePickerBuilder extends TimePickerBuilder {

    private final OnAdcCallback adcCallback;
    /**
     * This holds whatever setAdcText last stored. The view adds the button whether or not
     * setAdcText was called.
     */
    private String adcText = "";
    /**
     * When false (the default), the button goes into the title bar just before the confirm button;
     * when true, it goes under the wheels.
     */
    private boolean adcBottom;

    public IDTimePickerBuilder(Context context, OnTimeSelectListener listener, OnAdcCallback adcCallback) {
        super(context, listener);
        this.adcCallback = adcCallback;
    }

    public IDTimePickerBuilder setAdcText(String text) {
        adcText = text;
        return this;
    }

    public IDTimePickerBuilder setAdcBottom(boolean bottom) {
        adcBottom = bottom;
        return this;
    }

    /** The dates that can be picked; null leaves that end open. */
    public IDTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Both dates are stored exactly as given on the shared options object, with no check that
        // the start comes before the end.
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    /**
     * Each override returns the subtype, so a call like setTitleText(...) can be followed by
     * setAdcText(...) without a cast.
     */
    @Override
    public IDTimePickerBuilder setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public IDTimePickerBuilder setTitleSize(int sp) {
        super.setTitleSize(sp);
        return this;
    }

    @Override
    public IDTimePickerBuilder setTitleColor(int color) {
        super.setTitleColor(color);
        return this;
    }

    @Override
    public IDTimePickerBuilder setTitleBgColor(int color) {
        super.setTitleBgColor(color);
        return this;
    }

    @Override
    public IDTimePickerBuilder setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public IDTimePickerBuilder setCancelColor(int color) {
        super.setCancelColor(color);
        return this;
    }

    @Override
    public IDTimePickerBuilder setSubmitText(String text) {
        super.setSubmitText(text);
        return this;
    }

    @Override
    public IDTimePickerBuilder setSubmitColor(int color) {
        super.setSubmitColor(color);
        return this;
    }

    @Override
    public IDTimePickerBuilder setContentTextSize(int sp) {
        super.setContentTextSize(sp);
        return this;
    }

    @Override
    public IDTimePickerBuilder setTextColorOut(int color) {
        super.setTextColorOut(color);
        return this;
    }

    @Override
    public IDTimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        super.setLineSpacingMultiplier(multiplier);
        return this;
    }

    @Override
    public IDTimePickerBuilder setItemVisibleCount(int count) {
        super.setItemVisibleCount(count);
        return this;
    }

    @Override
    public IDTimePickerBuilder isAlphaGradient(boolean alphaGradient) {
        super.isAlphaGradient(alphaGradient);
        return this;
    }

    @Override
    public IDTimePickerBuilder setType(boolean[] type) {
        super.setType(type);
        return this;
    }

    @Override
    public IDTimePickerView build() {
        // The text and the placement flag are passed by value here, so changing the builder
        // afterwards does not alter a picker that is already built.
        return new IDTimePickerView(mPickerOptions, adcText, adcBottom, adcCallback);
    }
}
