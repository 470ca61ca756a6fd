/* Stand-in for the AMap map SDK's Polyline: the map is a renderer, so lines are not kept. */
package com.amap.api.maps.model;

public final class Polyline {

    public void remove() {
    }
}
