/*
 * Holds the parsed reply of the map list request: a status code, a message and a list of stops.
 * Each stop carries its order identifiers, shop name, address, wanted send time, sort, geocode and
 * status, all as strings.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class MapListEntity {

    /**
     * AMapFragment treats 1 as success and shows message as a toast for any other value.
     */
    private int errno;
    private String message;
    /**
     * AMapFragment iterates this list only when errno is 1.
     */
    private List<DataBean> data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One delivery stop; AMapFragment turns each one into one map marker.
     */
    public static class DataBean {

        private String distribution_order_id;
        private String order_no;
        /**
         * Used as the marker title on the map.
         */
        private String shopName;
        private String user_address;
        /**
         * Used as the marker snippet under the title.
         */
        private String wanne_send_time;
        private String sort;
        /**
         * Comma-separated "longitude,latitude": AMapFragment reads index 0 as longitude and index
         * 1 as latitude, so "120.15,30.28" places the marker at latitude 30.28, longitude 120.15.
         */
        private String geocode;
        private String status;

        public String getDistribution_order_id() {
            return distribution_order_id;
        }

        public void setDistribution_order_id(String distribution_order_id) {
            this.distribution_order_id = distribution_order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getUser_address() {
            return user_address;
        }

        public void setUser_address(String user_address) {
            this.user_address = user_address;
        }

        public String getWanne_send_time() {
            return wanne_send_time;
        }

        public void setWanne_send_time(String wanne_send_time) {
            this.wanne_send_time = wanne_send_time;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getGeocode() {
            return geocode;
        }

        public void setGeocode(String geocode) {
            this.geocode = geocode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
