/*
 * Assembles a SpannableStringBuilder from text pieces, each with its own bold, alignment and
 * colour. The style setters only record flags for the pending piece. applyLast() then appends that
 * piece, lays spans over its range and clears the flags, so styles never carry into the next
 * piece. into() has to come last, since it is what flushes the final piece.
 */
package com.seltalio.plugin.afinal.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each style call applies to the piece given last (to
 * getBuilder or append), and into() puts the result on a TextView.
 */
public class RxTextTool {

    public static Builder getBuilder(CharSequence text, Context context) {
        return new Builder(text);
    }

    public static class Builder {

        /**
         * Holds every piece flushed so far; the pending piece in mText is not in it until
         * applyLast runs.
         */
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private CharSequence mText;
        private boolean mBold;
        private Layout.Alignment mAlign;
        /**
         * Integer rather than int, so null can mean no colour was set and the TextView keeps its
         * own colour.
         */
        private Integer mForegroundColor;

        private Builder(CharSequence text) {
            mText = text;
        }

        /**
         * 当前一段加粗
         */
        public Builder setBold() {
            mBold = true;
            return this;
        }

        /**
         * 当前一段的对齐方式
         */
        public Builder setAlign(Layout.Alignment align) {
            mAlign = align;
            return this;
        }

        /**
         * 当前一段的文字颜色，如 0xFF000000
         */
        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            return this;
        }

        /**
         * 结束当前一段，开始新的一段
         */
        public Builder append(CharSequence text) {
            // The previous piece is flushed with its styles first, so style calls made after this
            // one apply to the new text.
            applyLast();
            mText = text;
            return this;
        }

        public void into(TextView textView) {
            // After this flush mText is null, so a second into() adds nothing and sets the same
            // text again.
            applyLast();
            textView.setText(mBuilder);
        }

        private void applyLast() {
            // A null or empty piece adds no text, but its pending styles are still dropped so they
            // do not reach the next piece.
            if (mText == null || mText.length() == 0) {
                resetStyle();
                return;
            }
            // With "ab" already built and the piece "cd", start is 2 and end is 4, so the spans
            // cover only "cd".
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            // Exclusive at both ends, so text inserted next to the range later does not take on
            // the style.
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (mBold) {
                mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            }
            if (mAlign != null) {
                mBuilder.setSpan(new AlignmentSpan.Standard(mAlign), start, end, flag);
            }
            if (mForegroundColor != null) {
                mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, flag);
            }
            // Cleared so that a later flush does not append this piece a second time.
            mText = null;
            resetStyle();
        }

        private void resetStyle() {
            mBold = false;
            mAlign = null;
            mForegroundColor = null;
        }
    }
}
