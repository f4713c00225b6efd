package com.seltalio.plugin.ocr;

import com.seltalio.plugin.ocr.exception.PicError;

/**
 * Receives the outcome of a Pictures operation: onStart/onEnd around the work, then the result or the error.
 */
public interface OnPicturesResultListener<T> {
    void onResult(T result);

    /**
     * May come without a following onEnd, so close any progress here too.
     */
    void onError(PicError error);

    void onStart();

    void onEnd();
}
