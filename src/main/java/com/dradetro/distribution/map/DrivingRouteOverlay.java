/*
 * Draws a planned driving route on an AMap map. addToMap turns each step of the DrivePath into a
 * polyline, adds optional per-step markers plus start and end markers, and records every map
 * object it adds in two lists. removeFromMap deletes exactly those recorded objects. zoomToSpan
 * moves the camera to fit the endpoints and every step point. The constructor converts the
 * endpoints once; drawing and zooming re-read the path's steps each time they run.
 */
package com.dradetro.distribution.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :驾车路线图层，画出路线、起点、终点和节点
 */
public class DrivingRouteOverlay {
    /**
     * Opaque colour palette for the step lines. With colourful lines on, step i uses i % 5, so a
     * seventh step (i = 6) gets COLORS[1]; otherwise every step uses COLORS[0].
     */
    private static final int[] COLORS = {0xFF0078FF, 0xFF00B450, 0xFFFF9600, 0xFFE63232, 0xFF9650DC};

    private AMap aMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * On by default, so each step gets a numbered marker unless turned off before addToMap.
     */
    private boolean nodeIconVisible = true;
    private boolean isColorfulline;
    /**
     * Every marker and polyline this overlay added, kept so removeFromMap can delete them later.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.aMap = aMap;
        drivePath = path;
        // Converts the service-side LatLonPoint endpoints into map LatLng values used by the
        // markers and the camera bounds.
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    //是否在每一段路的起点加节点标记
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    //是否每一段路用不同的颜色
    public void setIsColorfulline(boolean colorful) {
        isColorfulline = colorful;
    }

    /**
     * Adds to the map without clearing earlier drawings, so calling it twice draws everything
     * twice. Call removeFromMap first when redrawing. Flags must be set before this call to take
     * effect.
     */
    public void addToMap() {
        List<DriveStep> steps = drivePath.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            List<LatLng> points = points(steps.get(i));
            // Width 18 applies to every step, and each polyline is recorded so it can be removed
            // later.
            polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points).width(18)
                    .color(COLORS[isColorfulline ? i % COLORS.length : 0])));
            if (nodeIconVisible) {
                // The marker goes on the step's first point, titled from 1 (i = 0 gives 第1段). A
                // step whose polyline has no points would make get(0) throw.
                mark(points.get(0), "第" + (i + 1) + "段");
            }
        }
        // Start and end markers are added after the steps, so they are drawn over the step
        // markers.
        mark(startPoint, "起点");
        mark(endPoint, "终点");
    }

    /**
     * Removes each recorded object from the map, then empties both lists so a later removal does
     * not touch them again.
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
    }

    public void zoomToSpan() {
        // Seeds the bounds with both endpoints so the view still covers them even if the steps'
        // points do not reach them.
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(startPoint).include(endPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLng point : points(step)) {
                builder.include(point);
            }
        }
        // Padding 50 leaves a border around the route. moveCamera jumps there without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * Rebuilds the step's points as a new list on every call; nothing is cached between addToMap
     * and zoomToSpan.
     */
    private static List<LatLng> points(DriveStep step) {
        List<LatLng> points = new ArrayList<>();
        for (LatLonPoint point : step.getPolyline()) {
            points.add(toLatLng(point));
        }
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Records each added marker so removeFromMap can delete it.
     */
    private void mark(LatLng position, String title) {
        markers.add(aMap.addMarker(new MarkerOptions().position(position).title(title)));
    }
}
