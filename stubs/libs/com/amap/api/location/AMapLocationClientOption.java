/* Stand-in for the AMap location SDK's AMapLocationClientOption: whether mock positions are allowed is
 * kept; the other settings are taken and not kept. */
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean mockEnable = true;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public void setHttpTimeOut(long timeOut) {
    }

    public void setLocationCacheEnable(boolean cacheEnable) {
    }
}
