/*
 * Carries the image for a picture OCR request and a compression quality that defaults to 20.
 */
package com.seltalio.plugin.ocr.model;

import java.io.File;

public class PicturesRequestParams implements BaseRequestParams {
    private File picImage;
    private int imageQuality=20 ;//非必须 压缩到原来的多少

    public File getPicImage() {
        return picImage;
    }

    public void setPicImage(File picImage) {
        this.picImage = picImage;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    /**
     * Returns picImage, so callers holding only BaseRequestParams see the file stored by
     * setPicImage; it is null until that setter runs.
     */
    @Override
    public File getFile() {
        return picImage;
    }
}
