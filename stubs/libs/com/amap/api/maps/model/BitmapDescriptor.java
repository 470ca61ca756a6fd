/* Stand-in for the AMap map SDK's BitmapDescriptor: an icon; the map draws nothing, so it is empty. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
