/*
 * Shows one delivery address as a marker on an AMap map. The title and geocode come from the
 * launching Intent. onCreate hands its bundle to the MapView before fetching the map; then
 * bindView sets the header and locate places the marker and centres the camera. The lifecycle
 * overrides pass resume, pause, save and destroy on to the MapView.
 */
package com.dradetro.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dradetro.distribution.R;

/**
 * Description :送货地址在地图上的位置
 */
public class LocateActivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout back;
    private MapView mMapView = null;
    private AMap aMap = null;
    private String title, geocode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);
        // Both extras are required: title feeds the header and the marker, and geocode is parsed
        // in locate, so a missing geocode makes locate throw.
        title = getIntent().getStringExtra("titlelocate");
        geocode = getIntent().getStringExtra("geocode");
        mMapView = (MapView) findViewById(R.id.lmap);
        // The MapView gets onCreate with the saved bundle before getMap is called and before
        // anything is drawn.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        bindView();
        locate();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //地址标点，geocode 为 "经度,纬度"
    private void locate() {
        // Example: "1.5,2.5" splits into ["1.5","2.5"]. Index 1 becomes latitude 2.5 and index 0
        // becomes longitude 1.5, because LatLng takes latitude first. Fewer than two parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] smap = geocode.split(",");
        double wd = Double.valueOf(smap[1]);
        double jd = Double.valueOf(smap[0]);
        LatLng latLng = new LatLng(wd, jd);
        aMap.addMarker(new MarkerOptions().position(latLng).title(title));
        // Centres on the marker at zoom level 16; moveCamera jumps there without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView write its own state into the same bundle that onCreate later hands back
        // to it.
        mMapView.onSaveInstanceState(outState);
    }
}
