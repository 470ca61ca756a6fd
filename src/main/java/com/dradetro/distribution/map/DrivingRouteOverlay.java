package com.dradetro.distribution.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
    private static final float LINE_WIDTH = 18f;
    private static final int[] COLORS = {Color.rgb(0, 120, 255), Color.rgb(0, 180, 80),
            Color.rgb(255, 150, 0), Color.rgb(230, 50, 50), Color.rgb(150, 80, 220)};

    private AMap aMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = false;
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();

    // throughPointList: 途经点，路线已经经过它们，这里不另外标注
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.aMap = aMap;
        this.drivePath = path;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    //是否在每一段路的起点加节点标记
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    //是否每一段路用不同的颜色
    public void setIsColorfulline(boolean colorful) {
        isColorfulline = colorful;
    }

    //把路线加到地图上
    public void addToMap() {
        List<DriveStep> steps = drivePath.getSteps();
        PolylineOptions whole = new PolylineOptions().width(LINE_WIDTH).color(COLORS[0]);
        for (int i = 0; i < steps.size(); i++) {
            List<LatLng> points = new ArrayList<>();
            for (LatLonPoint point : steps.get(i).getPolyline()) {
                points.add(toLatLng(point));
            }
            if (isColorfulline) {
                polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points)
                        .width(LINE_WIDTH).color(COLORS[i % COLORS.length])));
            } else {
                whole.addAll(points);
            }
            if (nodeIconVisible && !points.isEmpty()) {
                markers.add(aMap.addMarker(new MarkerOptions().position(points.get(0))
                        .title("第" + (i + 1) + "段").icon(circle(Color.BLUE))));
            }
        }
        if (!isColorfulline) {
            polylines.add(aMap.addPolyline(whole));
        }
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点").icon(circle(Color.GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点").icon(circle(Color.RED))));
    }

    //把画过的路线和标记从地图上去掉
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

    //移动镜头，让整条路线都在屏幕里
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    //标记图标：一个纯色圆点
    private static BitmapDescriptor circle(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(20, 20, 18, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
