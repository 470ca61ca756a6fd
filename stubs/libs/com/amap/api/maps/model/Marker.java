/* Stand-in for the AMap 3D map SDK's Marker: a marker held by the map (made by AMap.addMarker);
 * remove() takes it off the map. */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> holder;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(List<Marker> holder, LatLng position, String title, String snippet) {
        this.holder = holder;
        this.position = position;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        holder.remove(this);
    }
}
