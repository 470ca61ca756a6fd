/* Stand-in for the AMap location SDK's AMapLocationClient: location is a device, so this is a plain
 * stand-in. startLocation reads the last known position of Android's LocationManager (GPS, else
 * network), fills the address from android.location.Geocoder when it answers (empty strings
 * otherwise), and calls the listener once on the main thread: error code 0 with the position, or
 * code 12 with its info when there is no position. */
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

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AMapLocation result = locate();
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    private AMapLocation locate() {
        Location location = lastKnownLocation();
        if (location == null) {
            return new AMapLocation(12, "没有可用的位置", 0, 0, "", "", "", "");
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Address address = null;
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            address = null;
        }
        if (address == null) {
            return new AMapLocation(0, "success", latitude, longitude, "", "", "", "");
        }
        return new AMapLocation(0, "success", latitude, longitude, text(address.getLocality()),
                text(address.getSubLocality()), text(address.getThoroughfare()), text(address.getSubThoroughfare()));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException e) {
            return null;
        }
    }
}
