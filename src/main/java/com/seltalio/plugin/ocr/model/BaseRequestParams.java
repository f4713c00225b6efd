/*
 * Contract for OCR request parameters: exposes the image file to be recognized.
 */
package com.seltalio.plugin.ocr.model;

import java.io.File;

public interface BaseRequestParams {
    File getFile();
}
