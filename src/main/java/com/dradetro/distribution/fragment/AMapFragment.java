/*
 * Shows a map of delivery stops for the logged-in driver. On view creation it reads the saved
 * token, sets up the map's own-location display, then posts the token to the mapList endpoint and
 * adds one marker per returned stop. Each marker takes its icon from a fixed list of numbered
 * images chosen by stop index, its title from the shop name and its snippet from the wanted send
 * time. The locate button clears every marker, reapplies the location setup and fetches again.
 * Fragment lifecycle calls are forwarded to the MapView, which needs them to create, pause,
 * resume, save and release the map.
 */
package com.dradetro.distribution.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.MapListEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Description :地图
 */
public class AMapFragment extends Fragment implements AMap.OnMyLocationChangeListener {
    /**
     * Root of the inflated layout, kept so bindView can look up its children.
     */
    private View view;
    private TextView tv_title;
    private LinearLayout back;
    private ImageView iv_locate;
    /**
     * Preferences file "token"; stoken is read from it once in onCreateView and becomes an empty
     * string when no token was saved.
     */
    private SharedPreferences token;
    private String stoken;
    private MapView mMapView = null;
    /**
     * Stays null until the first onCreateView, which is what guards the one-time call to locate
     * below.
     */
    private AMap aMap = null;
    private MyLocationStyle myLocationStyle;
    /**
     * Marker icon resources, indexed by stop position modulo their count.
     */
    int[] images;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map, null);
        token = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");

        mMapView = (MapView) view.findViewById(R.id.fmap);
        // The MapView must get onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            locate();
        }

        //图片默认
        images = new int[]{R.mipmap.poi_marke_1, R.mipmap.poi_marke_2, R.mipmap.poi_marke_3,
                R.mipmap.poi_marke_4, R.mipmap.poi_marke_5, R.mipmap.poi_marke_6,
                R.mipmap.poi_marke_7, R.mipmap.poi_marke_8, R.mipmap.poi_marke_9,
                R.mipmap.poi_marke_10, R.mipmap.poi_marke_11, R.mipmap.poi_marke_12,
                R.mipmap.poi_marke_13, R.mipmap.poi_marke_14, R.mipmap.poi_marke_15,
                R.mipmap.poi_marke_16, R.mipmap.poi_marke_17, R.mipmap.poi_marke_18,
                R.mipmap.poi_marke_19, R.mipmap.poi_marke_20, R.mipmap.poi_marke_21,
                R.mipmap.poi_marke_22, R.mipmap.poi_marke_23, R.mipmap.poi_marke_24,
                R.mipmap.poi_marke_25, R.mipmap.poi_marke_26, R.mipmap.poi_marke_27,
                R.mipmap.poi_marke_28, R.mipmap.poi_marke_29, R.mipmap.poi_marke_30,
                R.mipmap.poi_marke_31, R.mipmap.poi_marke_32, R.mipmap.poi_marke_33,
                R.mipmap.poi_marke_34, R.mipmap.poi_marke_35, R.mipmap.poi_marke_36,
                R.mipmap.poi_marke_37, R.mipmap.poi_marke_38, R.mipmap.poi_marke_39,
                R.mipmap.poi_marke_40, R.mipmap.poi_marke_41, R.mipmap.poi_marke_42,
                R.mipmap.poi_marke_43, R.mipmap.poi_marke_44, R.mipmap.poi_marke_45,
                R.mipmap.poi_marke_46, R.mipmap.poi_marke_47, R.mipmap.poi_marke_48,
                R.mipmap.poi_marke_49, R.mipmap.poi_marke_50};


        bindView();

        return view;
    }

    private void bindView() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("地图");
        back = (LinearLayout) view.findViewById(R.id.back);
        // The back control is hidden on this screen.
        back.setVisibility(View.GONE);
        iv_locate = (ImageView) view.findViewById(R.id.iv_locate);
//        地图重新定位
        iv_locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first removes the markers of the previous fetch, so the refetch below
                // does not stack duplicate markers.
                aMap.clear();
                aMap = mMapView.getMap();
                locate();
                mapListOkhttp();

            }
        });
        mapListOkhttp();
    }

    // 定位
    private void locate() {
        // Builds the own-location style: a custom icon, a 1000 ms location interval and a
        // zero-width stroke around the accuracy area, then enables the location layer, zooms to
        // level 14 and registers this fragment for location callbacks.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.navi_map_gps_locked));
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.setOnMyLocationChangeListener(this);
    }

    //插图片
    private void punctuate(double latitude, double longitude, int img, String title, String content) {
        LatLng latLng = new LatLng(latitude, longitude);
        aMap.addMarker(new MarkerOptions().position(latLng).
                title(title).snippet(content)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), img))));

    }

    @Override
    public void onDestroy() {
        // Forwarding onDestroy lets the MapView release its map resources.
        super.onDestroy();
//      销毁时 调用此方法，内存释放
        mMapView.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    //定位成功后回调函数
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: "
                    + location.getLongitude());
        } else {
            Log.e("amap", "定位失败");
        }
    }

    //地图标点
    private void mapListOkhttp() {
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/mapList")
                .addParams("token", stoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(getActivity(), "*地图请求失败!", Toast.LENGTH_SHORT);
                        Log.i("地图error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("地图", response);
                        MapListEntity mapListEntity = JsonUtils.stringToObject(response, MapListEntity.class);
                        // errno 1 means success; any other value shows the server message instead
                        // of markers.
                        if (mapListEntity.getErrno() == 1) {
                            for (int i = 0; i < mapListEntity.getData().size(); i++) {

                                    // Geocode is "longitude,latitude", so wd (latitude) comes from
                                    // index 1 and jd (longitude) from index 0; Double.valueOf
                                    // throws on a part that is not a number.
                                    String[] smap = mapListEntity.getData().get(i).getGeocode().split(",");
                                    double wd = Double.valueOf(smap[1]);
                                    double jd = Double.valueOf(smap[0]);
                                    Log.i("经纬度", wd+"!!!!!!"+jd);

                                // The icon cycles through the image list by index; the shop name
                                // becomes the title and the wanted send time the snippet.
                                punctuate(wd, jd,images[i % images.length], mapListEntity.getData().get(i).getShopName(), mapListEntity.getData().get(i).getWanne_send_time());
                                Log.i("店家名称",mapListEntity.getData().get(i).getShopName());
                            }
                        } else {
                            ToastUtil.showToastByThread(getActivity(), mapListEntity.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
