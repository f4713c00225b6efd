// Stands in for TakePhoto's TImage: one picked or shot picture as a file on the device.
package org.devio.takephoto.model;

public class TImage {

    private final String originalPath;
    private String compressPath;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The picture file as taken or picked. */
    public String getOriginalPath() {
        return originalPath;
    }

    /** The smaller copy, when the picture was compressed (this replacement does not compress). */
    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        // Always false here, unlike TakePhoto after compressing.
        return compressed;
    }
}
