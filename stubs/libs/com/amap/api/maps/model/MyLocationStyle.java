/* Stand-in for the AMap map SDK's MyLocationStyle: the settings are taken and not kept. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public void myLocationIcon(BitmapDescriptor icon) {
    }

    public void interval(long interval) {
    }

    public void myLocationType(int type) {
    }

    public void strokeWidth(float width) {
    }
}
