/* Stand-in for the AMap 3D map SDK's CameraUpdate: the map is a renderer, so a camera change carries nothing. */
package com.amap.api.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
