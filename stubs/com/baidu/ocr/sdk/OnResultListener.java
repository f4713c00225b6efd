/*
 * Stand-in for the Baidu OCR SDK's OnResultListener (no OCR service here): gets the answer or the error of a
 * recognition request.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
