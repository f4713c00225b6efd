/*
 * Response for ID-card recognition, holding the Baidu OCR SDK IDCardResult on top of the general
 * picture response fields.
 */
package com.seltalio.plugin.ocr.model;

import com.baidu.ocr.sdk.model.IDCardResult;

public class IDCardPicturesResponseResult extends PicturesResponseResult {
    private IDCardResult result;

    public IDCardResult getResult() {
        return result;
    }

    public void setResult(IDCardResult result) {
        this.result = result;
    }
}
