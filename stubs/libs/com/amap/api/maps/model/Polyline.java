/* Stand-in for the AMap 3D map SDK's Polyline: a line held by the map (made by AMap.addPolyline);
 * remove() takes it off the map. */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> holder;

    public Polyline(List<Polyline> holder) {
        this.holder = holder;
    }

    public void remove() {
        holder.remove(this);
    }
}
