/*
 * Draws the picture through one matrix made of a fit-to-view base matrix followed by a zoom matrix
 * built up from gestures. fit() rebuilds the base whenever the picture or the view size changes,
 * and it clears any zoom. The scale detector scales the zoom around the focus point, and
 * single-finger moves translate it. applyMatrix combines the two after every change, while scale
 * tracks the zoom factor so it stays between 1 and MAX_SCALE.
 */
package com.seltalio.plugin.wallet.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the full-screen preview: the picture is fitted to the view and can be zoomed with
 * two fingers (1x to 4x, around the fingers) and moved with one finger while zoomed.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * A scratch matrix set to the base then the zoom on each apply. This keeps the two sources
     * separate so fit() can reset either one.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The total zoom held in zoomMatrix, where 1 means the plain fitted view. It is kept beside
     * the matrix because the clamp in onScale needs it.
     */
    private float scale = 1f;
    private float lastX, lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the MATRIX scale type, the picture is drawn only through the matrix set in
        // applyMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The product is clamped and then turned back into a step. At scale 3.5, a gesture
                // factor of 1.5 would give 5.25, which is clamped to 4, so the applied step is 4 /
                // 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x the whole zoom matrix is cleared, which also drops any pan, so the
                // picture returns exactly to its fitted place.
                if (scale == 1f) {
                    zoomMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a picture before the matrices of this class exist.
        if (baseMatrix != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits the picture and so clears the zoom and the pan.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can start and follow a pinch. isInProgress
        // below then keeps panning off while a pinch runs.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, no pinch running, and zoom above 1x.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && scale > 1f) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // The last point is updated on every move, even when not panning, so a pan that
                // starts after a pinch does not jump by the distance moved during it.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Every final lift counts as a click, including the end of a pan or a pinch.
                performClick();
                break;
        }
        // Every event is consumed, so the detector and this method receive the whole stream from
        // down to up.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void fit() {
        Drawable drawable = getDrawable();
        scale = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        // With no picture, a view not laid out yet, or a drawable without an intrinsic size, the
        // base matrix stays the identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            // This fits the whole picture inside the view. A 1080×1920 view with a 2000×1000
            // picture gives min(0.54, 1.92) = 0.54, so the picture is 1080×540 and is shifted down
            // by (1920 - 540) / 2 = 690.
            float fitScale = Math.min(getWidth() / dw, getHeight() / dh);
            baseMatrix.postScale(fitScale, fitScale);
            baseMatrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the base, so the zoom and the pan work in view pixels
        // and the pinch focus stays under the fingers.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
