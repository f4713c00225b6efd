package com.seltalio.plugin.ocr.model;

/**
 * Common result of the picture operations: the URL the uploaded image can be fetched from.
 */
public class BaseResponseResult {
    /**
     * IDCardActivity returns this as the "imageUrl" extra.
     */
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
