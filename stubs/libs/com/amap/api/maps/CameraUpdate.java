/* Stand-in for the AMap map SDK's CameraUpdate: the map is a renderer, so it carries nothing. */
package com.amap.api.maps;

public final class CameraUpdate {
}
