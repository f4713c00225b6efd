package com.seltalio.plugin.ocr;

/**
 * Upload endpoints of the OCR plugin, on the host's API root (read when this class is first touched).
 */
public class UrlConfig {
    /**
     * Read once when the class loads; later changes to the host root do not reach these.
     */
    private static final String URL_CONTENT = com.seltalio.host.doctor_assistant.UrlConfig.Companion.getURL_CONTENT();

    public static final String IMAGE = URL_CONTENT + "/upload/image";

    public static final String IMAGE_Watermark = URL_CONTENT + "/upload/imageWatermark";

    public static final String SCENE_IMAGE = URL_CONTENT + "/upload/sceneImage";
}
