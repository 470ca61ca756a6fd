/* Stand-in for the AMap map SDK's LatLngBounds: the map draws nothing, so it carries nothing. */
package com.amap.api.maps.model;

public class LatLngBounds {

    public static final class Builder {

        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
