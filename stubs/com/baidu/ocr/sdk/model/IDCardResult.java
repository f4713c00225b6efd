/*
 * Stand-in for the Baidu OCR SDK's IDCardResult (no OCR service here): the image status of a recognised ID card photo
 * ("normal", "reversed_side", "non_idcard", "blurred", ...), as the stand-in OCR reads it from its setting, and that
 * whole answer text (getJsonRes).
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private String imageStatus;
    private String jsonRes;

    public String getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
