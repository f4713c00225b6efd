// Stands in for TakePhoto's CropOptions: how a picture is to be cropped (aspect ratio, and
// whether TakePhoto's own crop screen or the system's is used).
package org.devio.takephoto.model;

public class CropOptions {

    // Kept for a crop step; the app builds these options but no call of it crops yet.

    private final int aspectX;
    private final int aspectY;
    private final boolean withOwnCrop;

    /**
     * No getters read these back, unlike TakePhoto's CropOptions.
     */
    private CropOptions(Builder builder) {
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        withOwnCrop = builder.withOwnCrop;
    }

    public static class Builder {
        private int aspectX;
        private int aspectY;
        private boolean withOwnCrop;

        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            this.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}
