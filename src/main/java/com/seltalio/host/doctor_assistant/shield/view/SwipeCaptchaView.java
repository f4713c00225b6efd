package com.seltalio.host.doctor_assistant.shield.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Slider puzzle: shows the background with the hole (setImageBitmap) and draws the cut-out piece at
 * the slid offset, at the row the server gave. Offsets are in pixels of the server's picture, so
 * the slid value is what the server checks against its x.
 */
public class SwipeCaptchaView extends AppCompatImageView {

    public interface OnCaptchaMatchCallback {
        /** Released at dragPosition (picture pixels); erreNumber counts the failed tries so far. */
        void matchSuccess(SwipeCaptchaView swipeCaptchaView, int dragPosition, int erreNumber);
    }

    /**
     * The bitmap filter flag smooths the piece when it is scaled to the view's size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private OnCaptchaMatchCallback callback;
    private Bitmap piece;
    private Bitmap shade;
    private int pieceY;
    private int swipeValue;
    private int erreNumber;

    public SwipeCaptchaView(Context context) {
        super(context);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
    }

    /** A new puzzle: the piece starts at the left edge on row y. */
    public void createCaptcha(int x, int y, Bitmap cutout, Bitmap shade) {
        this.piece = cutout;
        this.shade = shade;
        this.pieceY = y;
        this.swipeValue = 0;
        invalidate();
    }

    /** How far the piece can slide, in picture pixels. */
    public float getMaxSwipeValue() {
        if (shade == null || piece == null) {
            return 0;
        }
        // The piece slides from the left edge until its right edge meets the background's.
        // Example: a 300 px wide background and a 60 px piece give 0..240. A piece wider than the
        // background gives 0, not a negative range.
        return Math.max(0, shade.getWidth() - piece.getWidth());
    }

    public void setCurrentSwipeValue(int value) {
        // Kept within 0..max. With no puzzle loaded the max is 0, so the value stays 0.
        swipeValue = Math.max(0, Math.min(value, (int) getMaxSwipeValue()));
        invalidate();
    }

    /** The piece was let go: hands its position over for checking. */
    public void matchCaptcha() {
        // Nothing is reported before a puzzle has been loaded.
        if (callback != null && piece != null) {
            callback.matchSuccess(this, swipeValue, erreNumber);
        }
    }

    /** The position was wrong: counted, and the piece goes back to the start. */
    public void checkErre() {
        // Failures add up until checkSuccess resets the count, so each report carries the tries so
        // far.
        erreNumber++;
        swipeValue = 0;
        invalidate();
    }

    public void checkSuccess() {
        erreNumber = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width would make the scale below divide by zero.
        if (piece == null || shade == null || shade.getWidth() == 0) {
            return;
        }
        // Picture pixels are mapped to view pixels on each axis. Example: a 300 px picture shown
        // 600 px wide gives scaleX 2, so a swipe of 100 draws the piece at 200.
        float scaleX = (float) getWidth() / shade.getWidth();
        float scaleY = (float) getHeight() / shade.getHeight();
        RectF dst = new RectF(swipeValue * scaleX, pieceY * scaleY,
                (swipeValue + piece.getWidth()) * scaleX, (pieceY + piece.getHeight()) * scaleY);
        canvas.drawBitmap(piece, null, dst, paint);
    }
}
