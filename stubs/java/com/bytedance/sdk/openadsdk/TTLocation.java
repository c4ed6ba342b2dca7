// Stand-in for the Pangle (ByteDance) ad SDK, not served: it starts, but never has an ad to show.
package com.bytedance.sdk.openadsdk;

public class TTLocation {

    private double latitude;
    private double longitude;

    public TTLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
