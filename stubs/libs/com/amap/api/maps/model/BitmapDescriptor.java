/* Stand-in for the AMap 3D map SDK's BitmapDescriptor: a marker or location icon (a picture or a
 * resource id); the map is a renderer, so nothing reads it. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
