/*
 * Holder for a delivery-order list response: errno and message, then a DataBean wrapping a list of
 * ListBean orders. Each order carries an id, shop name, sort, address, two int fields and several
 * money and time values as Strings. The types only store and return values.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class DistributionEntity {

    private int errno;
    private String message;
    /**
     * The list sits one object deeper, so callers reach it through getData().getList().
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * The order id is kept as a String, not a number.
             */
            private String distribution_order_id;
            private String shopName;
            private String sort;
            private String user_address;
            /**
             * status and ispay are ints, and nothing here gives their values a meaning. An int
             * never set reads as 0, while an unset String reads as null.
             */
            private int status;
            private int ispay;
            /**
             * isPayMoney is a String despite the is- prefix, unlike the int ispay.
             */
            private String isPayMoney;
            private String payMoney;
            /**
             * payMoney, money and price are all Strings, so any sum or comparison must parse them
             * first.
             */
            private String money;
            private String price;
            /**
             * The requested send time is kept as raw text, with no date parsing.
             */
            private String wanne_send_time;

            public String getDistribution_order_id() {
                return distribution_order_id;
            }

            public void setDistribution_order_id(String distribution_order_id) {
                this.distribution_order_id = distribution_order_id;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getUser_address() {
                return user_address;
            }

            public void setUser_address(String user_address) {
                this.user_address = user_address;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIspay() {
                return ispay;
            }

            public void setIspay(int ispay) {
                this.ispay = ispay;
            }

            public String getIsPayMoney() {
                return isPayMoney;
            }

            public void setIsPayMoney(String isPayMoney) {
                this.isPayMoney = isPayMoney;
            }

            public String getPayMoney() {
                return payMoney;
            }

            public void setPayMoney(String payMoney) {
                this.payMoney = payMoney;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getWanne_send_time() {
                return wanne_send_time;
            }

            public void setWanne_send_time(String wanne_send_time) {
                this.wanne_send_time = wanne_send_time;
            }
        }
    }
}
