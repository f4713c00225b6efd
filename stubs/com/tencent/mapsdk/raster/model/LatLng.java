// Stands in for the Tencent raster map SDK's LatLng: a latitude/longitude pair in degrees.
package com.tencent.mapsdk.raster.model;

public final class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
