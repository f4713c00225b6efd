package com.seltalio.plugin.ocr.exception;

/**
 * Why a recognition or an upload of Pictures failed: a code (1000001-1000091 recognition, 12138/12139
 * upload, 100000 upload after recognition) and the message for the user.
 */
public class PicError {
    private int errorCode;
    private final String errorMessage;

    public PicError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * The code can be replaced after creation; the message stays fixed.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
