package com.dradetro.distribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dradetro.distribution.activity.LocateActivity;
import com.dradetro.distribution.activity.MainActivity;
import com.dradetro.distribution.activity.MapActivity;
import com.dradetro.distribution.activity.SecondActivity;
import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTest {

    private static AMap map(Activity activity, int id) {
        return ((MapView) activity.findViewById(id)).getMap();
    }

    /**
     * Titles keep marker order, so tests compare ordered lists.
     */
    private static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void mapTabMarksOrdersToDeliverAndLocatePlacesThemAgain() {
        saveToken(APPROVED);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_map).performClick();
        settle();
        AMap map = map(main, R.id.fmap);
        // The orders to deliver get three markers once the answer arrives.
        waitFor(() -> map.getMapScreenMarkers().size() == 3);
        List<String> shops = Arrays.asList("黄焖鸡米饭-13912345678", "沙县小吃", "张亮麻辣烫-15012345678");
        assertEquals(shops, titles(map));
        main.findViewById(R.id.iv_locate).performClick();
        // Tapping locate clears the markers at once, before the reload arrives.
        assertEquals(0, map.getMapScreenMarkers().size());
        waitFor(() -> map.getMapScreenMarkers().size() == 3);
        // An extra settle, so a second load would already have added markers before the titles are
        // compared.
        settle();
        assertEquals(shops, titles(map));
        JsonArray orders = backend.state().getAsJsonArray("orders");
        // Each copy of order 0 adds one more marker: 3 + 48 = 51.
        for (int i = 0; i < 48; i++) {
            orders.add(orders.get(0).deepCopy());
        }
        main.findViewById(R.id.iv_locate).performClick();
        waitFor(() -> map.getMapScreenMarkers().size() == 51);
    }

    @Test
    public void failedMapListShowsToast() {
        saveToken(APPROVED);
        MainActivity main = open(MainActivity.class);
        // Stopped after MainActivity opens, so the map request made when the tab is tapped fails.
        backend.stop();
        main.findViewById(R.id.tab_map).performClick();
        assertToast("*地图请求失败!");
    }

    @Test
    public void mapActivityPlansRouteAndPlacesTenShops() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.67);
        here.setLongitude(117.13);
        // A fake last known GPS position, used as the route's start point.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MapActivity activity = open(MapActivity.class);
        AMap map = map(activity, R.id.map);
        waitFor(() -> titles(map).containsAll(Arrays.asList("起点", "终点")));
        LatLng end = map.getMapScreenMarkers().get(titles(map).indexOf("终点")).getPosition();
        // The end point must match to within 1e-6 degrees.
        assertEquals(36.688064, end.latitude, 1e-6);
        assertEquals(117.143389, end.longitude, 1e-6);
        activity.findViewById(R.id.iv_locate).performClick();
        settle();
        List<String> titles = titles(map);
        assertEquals(Arrays.asList("黄焖鸡米饭", "沙县小吃", "张亮麻辣烫", "焦记鸡公煲", "四季粥铺", "最高机密",
                "煎饼果子", "赵记家常菜", "孙平大包", "潍县朝天锅"), titles.subList(titles.size() - 10, titles.size()));
        // 12 = the two route markers plus the ten shops, which come last in marker order.
        assertEquals(12, titles.size());
    }

    @Test
    public void scanDecodesQrCodeRefusesBlankFrameAndSwitchesFlash() throws Exception {
        SecondActivity activity = open(SecondActivity.class);
        // A 200 by 200 module matrix, drawn pixel by pixel below with black for set modules.
        BitMatrix matrix = new QRCodeWriter().encode("order-1001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Feeds the frame straight to the fragment, with no camera involved.
        capture(activity).analyzeFrame(qr);
        assertToast("解析结果:order-1001");
        // Lets the first result's handling finish before the next frame.
        settle();
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // An all-white frame holds no code, so decoding must fail.
        blank.eraseColor(Color.WHITE);
        capture(activity).analyzeFrame(blank);
        assertToast("解析二维码失败");
        activity.findViewById(R.id.bt_flash).performClick();
        // The label changes on the first tap and changes back on the second.
        assertEquals("关灯", text(activity.getWindow().getDecorView(), R.id.bt_flash));
        activity.findViewById(R.id.bt_flash).performClick();
        assertEquals("开灯", text(activity.getWindow().getDecorView(), R.id.bt_flash));
    }

    private static CaptureFragment capture(Activity activity) {
        // The capture fragment is placed in fl_my_container.
        return (CaptureFragment) activity.getFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    @Test
    public void locateShowsTitleAndOneMarker() {
        // geocode gives longitude first: 117.147168,36.682821 ends up as latitude 36.682821 and
        // longitude 117.147168 on the marker.
        Intent intent = new Intent().putExtra("titlelocate", "黄焖鸡米饭").putExtra("geocode", "117.147168,36.682821");
        LocateActivity activity = open(LocateActivity.class, intent);
        assertEquals("黄焖鸡米饭", text(activity.getWindow().getDecorView(), R.id.tv_title));
        List<Marker> markers = map(activity, R.id.lmap).getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(36.682821, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(117.147168, markers.get(0).getPosition().longitude, 1e-6);
    }
}
