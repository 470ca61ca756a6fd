/* Stand-in for the AMap location SDK's AMapLocation: code 0 with the position, or 12 without one;
 * the address comes from Android's Geocoder when it answers. */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * Unlike the SDK class, which extends android.location.Location, this one only wraps a Location.
 */
public class AMapLocation {
    private final Location location;
    private final String[] address = {"", "", "", ""};

    AMapLocation(Location location, Address found) {
        this.location = location;
        if (found != null) {
            String[] parts = {found.getLocality(), found.getSubLocality(), found.getThoroughfare(), found.getSubThoroughfare()};
            for (int i = 0; i < parts.length; i++) {
                address[i] = parts[i] == null ? "" : parts[i];
            }
        }
    }

    public int getErrorCode() {
        return location == null ? 12 : 0;
    }

    public String getErrorInfo() {
        return location == null ? "没有可用的位置" : "success";
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public String getCity() {
        return address[0];
    }

    public String getDistrict() {
        return address[1];
    }

    public String getStreet() {
        return address[2];
    }

    public String getStreetNum() {
        return address[3];
    }
}
