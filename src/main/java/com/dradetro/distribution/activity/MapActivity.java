/*
 * Shows a map centred on the device location, puts ten fixed, named markers on it, and plans one
 * driving route from the first location fix to a fixed end point. Three parallel lists filled in
 * onCreate, together with the images array, hold the marker data by index, so all four must stay
 * the same length. locate() turns on the location layer and registers this activity as the
 * location listener. The first non-null fix calls Routeplanning, whose asynchronous search answers
 * in onDriveRouteSearched, which draws the first returned path. The map view is driven through the
 * activity lifecycle callbacks.
 */
package com.dradetro.distribution.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dradetro.distribution.R;
import com.dradetro.distribution.map.DrivingRouteOverlay;
import com.dradetro.distribution.map.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so route results and location fixes are delivered to
 * this same instance.
 */
public class MapActivity extends Activity implements RouteSearch.OnRouteSearchListener,AMap.OnMyLocationChangeListener {


    private MapView mMapView = null;
    private AMap aMap = null;
    private Button bt_an;
    private ImageView iv_locate;
    private List<Double> latitude=new ArrayList<>();
    private List<Double> longitude=new ArrayList<>();
    private List<String> dian=new ArrayList<>();
    /**
     * wd and jd hold the latitude and longitude of the latest fix as text. They are null until the
     * first fix, so the bt_an log prints "null" for both before then.
     */
    private String wd;
    private String jd;
    /**
     * Set only when a drive result has at least one path, and replaced by each later successful
     * result.
     */
    private DriveRouteResult mDriveRouteResult;
    /**
     * Is 0 until the first non-null fix and 1 from then on, so it limits route planning to that
     * first fix.
     */
    private int num=0;
    /**
     * Marker icons, matched by index to latitude, longitude and dian. There are ten entries, one
     * for each list entry.
     */
    int []images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            // aMap must be set before bindView and locate run, because locate() and punctuate()
            // both call it.
            aMap = mMapView.getMap();
        }
        images=new int[]{R.mipmap.poi_marke_1,R.mipmap.poi_marke_2,R.mipmap.poi_marke_3,R.mipmap.poi_marke_4,R.mipmap.poi_marke_5,R.mipmap.poi_marke_6,R.mipmap.poi_marke_7,R.mipmap.poi_marke_8,R.mipmap.poi_marke_9,R.mipmap.poi_marke_10};
        //纬度
        latitude.add(36.682821);
        latitude.add(36.680913);
        // This third pair, with 117.143389 as its longitude, is the same point Routeplanning uses
        // as its fixed end point.
        latitude.add(36.688064);
        latitude.add(36.687374);
        latitude.add(36.681732);
        latitude.add(36.682952);
        latitude.add(36.683399);
        latitude.add(36.687678);
        latitude.add(36.688665);
        latitude.add(36.689155);
        //经度
        longitude.add(117.147168);
        longitude.add(117.141235);
        longitude.add(117.143389);
        longitude.add(117.146422);
        longitude.add(117.144557);
        longitude.add(117.138616);
        longitude.add(117.145734);
        longitude.add(117.149889);
        longitude.add(117.148978);
        longitude.add(117.147047);

        dian.add("黄焖鸡米饭");
        dian.add("沙县小吃");
        dian.add("张亮麻辣烫");
        dian.add("焦记鸡公煲");
        dian.add("四季粥铺");
        dian.add("最高机密");
        dian.add("煎饼果子");
        dian.add("赵记家常菜");
        dian.add("孙平大包");
        dian.add("潍县朝天锅");


        // No markers are added here; they appear only when iv_locate is tapped.
        bindView();
        locate();
    }

    private void bindView() {
        bt_an = (Button) findViewById(R.id.bt_an);
        bt_an.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the values stored by onMyLocationChange. Before any fix, both print as
                // "null".
                Log.i("经纬度", wd+"-----"+jd);
            }
        });
        iv_locate = (ImageView) findViewById(R.id.iv_locate);
        iv_locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-applies the location style and the zoom, then adds all the markers. Each tap
                // adds the full set again, because nothing here removes earlier markers.
                locate();
                // The loop bound comes from latitude, so longitude, dian and images must each have
                // at least as many entries, or the indexed reads throw.
                for (int i=0;i<latitude.size();i++){
                    punctuate(latitude.get(i),longitude.get(i),images[i],dian.get(i));
                }
            }
        });

    }

    private void locate() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));
        myLocationStyle.interval(60000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(2);
        myLocationStyle.strokeWidth(0);
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Zoom level 14 is applied on every locate() call, so a tap on iv_locate also resets the
        // zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        // Fixes then reach onMyLocationChange below. Calling locate() again registers the same
        // listener again.
        aMap.setOnMyLocationChangeListener(this);
    }

    /**
     * Adds one marker at the given point, with title as its name and a bitmap decoded from the img
     * resource. The resource is decoded anew for every marker.
     */
    private void punctuate(double latitude,double longitude,int img,String title) {
        LatLng llp = new LatLng(latitude,longitude);
        aMap.addMarker(new MarkerOptions().position(llp).title(title).snippet("DefaultMarker")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(MapActivity.this.getResources(),img))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding each lifecycle event to mMapView keeps the map in step with the activity.
        // onCreate forwards savedInstanceState the same way.
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    /**
     * Builds a drive query from (lat, lon) to the fixed end point and starts it without blocking.
     * The answer comes back to onDriveRouteSearched because this activity is the listener. It is
     * called only from the first fix.
     */
    private void Routeplanning(double lat, double lon) {
        //构造 RouteSearch 对象
        RouteSearch routeSearch = new RouteSearch(MapActivity.this);

        //设置路径规化监听器，该参数为，OnRouteSearchListener 监听器的实例对象。
        routeSearch.setRouteSearchListener(MapActivity.this);

        /**
         * 第一步，设置 FromAndTo 路径属性，起点和终点
         * 参数一：LatLonPoint 类型，起点;
         * 参数二：LatLonPoint 类型，终点。
         */
        LatLonPoint mStartPoint=new LatLonPoint(lat,lon);
        LatLonPoint mEndPoint=new LatLonPoint(36.688064,117.143389);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);

        /**
         * 第二步，设置路径规划的查询条件
         */
        int drivingMode=0;
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,null,
                null, "");// 第一个参数表示路径规化的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        /**
         * 第三步，异步发起驾车查询请求。
         */

        routeSearch.calculateDriveRouteAsyn(query);
    }
    /**
     * Only drive searches are started in this activity, so the bus, walk and ride callbacks are
     * left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only code 1000 is handled as success; any other code is passed to ToastUtil.showerror. A
        // success with null or empty paths shows no_result instead.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {//路线规划成功
                if (result.getPaths().size() > 0) {//路线规划的结果数目大于0
                    mDriveRouteResult = result;
                    // Only the first path is drawn, even when the search returns several.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);//获取规划结果中的第一条驾车路径
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(//构造一个路线规划路径对象
                            this, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//是否在规划路径上添加节点
                    drivingRouteOverlay.setIsColorfulline(true);
                    drivingRouteOverlay.removeFromMap();//将路径从地图移除
                    drivingRouteOverlay.addToMap();//向地图添加该路径
                    drivingRouteOverlay.zoomToSpan();//放大路线规划路径，使其全部在展示屏幕中
                } else {
                    ToastUtil.show(this, R.string.no_result);
                }
            } else {
                ToastUtil.show(this, R.string.no_result);
            }
        } else {
            ToastUtil.showerror(this.getApplicationContext(), errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if(location != null) {
            // num is still 0 only for the first non-null fix, so the route is planned once per
            // activity instance. Later fixes only update wd and jd and show a toast each time.
            if(num==0){
                Routeplanning(location.getLatitude(),location.getLongitude());
            }
            wd=String.valueOf(location.getLatitude());
            jd=String.valueOf(location.getLongitude());
            Log.e("amap","onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            ToastUtil.show(this,"onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            num=1;
        } else {
            Log.e("amap", "定位失败");
        }
    }
}
