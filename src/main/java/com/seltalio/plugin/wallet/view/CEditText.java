/*
 * The real digits stay in the EditText's own text, and onDraw replaces the normal text drawing
 * with six bordered cells and a filled dot for each typed character. The length filter caps input
 * at six. The text watcher reports the password each time the text reaches that length.
 */
package com.seltalio.plugin.wallet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit pay password box: the digits are typed into the field but drawn as one dot per digit
 * in six cells; when the sixth digit is typed the whole password goes to the OnFinishListener.
 */
public class CEditText extends AppCompatEditText {
    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish(String number);
    }

    public CEditText(Context context) {
        this(context, null);
    }

    public CEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Anything beyond six characters is dropped, so afterTextChanged never sees more than six
        // and the listener fires only on reaching exactly six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // The hidden cursor and the disabled long press keep the text selection menu out of the
        // way.
        setLongClickable(false);
        // There is no background, so the cells drawn in onDraw are the only frame.
        setBackground(null);
        setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide. onDraw insets by half of it so the outer lines are not
        // clipped at the view's edge.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.rgb(0xB8, 0xB8, 0xB8));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.rgb(0x14, 0x14, 0x13));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every change that ends at six characters, so deleting a digit and
                // typing it again reports the password again. With no listener the completion is
                // simply dropped.
                if (s.length() == LENGTH && onFinishListener != null) {
                    onFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        // For example, a width of 600 px with a 2 px stroke gives half = 1 and cell = (600 - 2) /
        // 6 ≈ 99.67 px.
        float cell = (getWidth() - 2 * half) / LENGTH;
        float height = getHeight() - 2 * half;
        for (int i = 0; i < LENGTH; i++) {
            // Neighbouring cells share an edge, so each inner border is stroked twice over the
            // same line.
            rect.set(half + i * cell, half, half + (i + 1) * cell, half + height);
            canvas.drawRect(rect, borderPaint);
        }
        // super.onDraw is never called, so the digits themselves never show; only their count is
        // used here.
        int typed = getText() == null ? 0 : getText().length();
        // The radius is an eighth of the cell's shorter side. A 99.67 px cell with a height of 94
        // px gives 94 / 8 = 11.75 px.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < typed; i++) {
            // Dot i is centred in cell i, both across and down.
            canvas.drawCircle(half + (i + 0.5f) * cell, half + height / 2, radius, dotPaint);
        }
    }
}
