/*
 * Request parameters for ID-card recognition. It carries the picture fields inherited from
 * PicturesRequestParams plus which side of the card is read.
 */
package com.seltalio.plugin.ocr.model;

public class IDCardPicturesRequestParams extends PicturesRequestParams {
    private String idCardSide; //必须 身份证正反面，有2个可选值(1) front 识别正面（正面关键字段的识别）(2) back 识别反面（反面关键字段的识别）

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }
}
