/* Stand-in for the AMap map SDK's Marker: kept by the map until remove(). */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> holder;
    private final MarkerOptions options;

    public Marker(List<Marker> holder, MarkerOptions options) {
        this.holder = holder;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void remove() {
        holder.remove(this);
    }
}
