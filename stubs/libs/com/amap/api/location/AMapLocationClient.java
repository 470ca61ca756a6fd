/* Stand-in for the AMap location SDK's AMapLocationClient: hands the listener Android's last known
 * position (GPS, else network), with its address from Android's Geocoder, on a later main-thread turn.
 * A mock position counts as none unless the option allows mock positions; a destroyed client hands on nothing. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void onDestroy() {
        listener = null;
    }

    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Location location = lastKnownLocation(context);
                if (location != null && location.isMock() && !option.mockEnable) {
                    location = null;
                }
                Address address = null;
                try {
                    List<Address> found = location == null ? null
                            : new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    address = found == null || found.isEmpty() ? null : found.get(0);
                } catch (IOException e) {
                    // no address: the position alone is handed on
                }
                listener.onLocationChanged(new AMapLocation(location, address));
            }
        });
    }

    // also the AMap stand-in's "my location"
    public static Location lastKnownLocation(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
