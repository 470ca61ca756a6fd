/* Stand-in for the AMap 3D map SDK's PolylineOptions: the points, width and colour of a line to add;
 * the map is a renderer, so the settings are taken and not kept. */
package com.amap.api.maps.model;

public final class PolylineOptions {

    public PolylineOptions add(LatLng... points) {
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
