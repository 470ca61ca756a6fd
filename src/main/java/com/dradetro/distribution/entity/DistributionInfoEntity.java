/*
 * Holder for one delivery order's detail: errno and message, then a DataBean with order id, order
 * number, customer name and phone, a geocode string and a goodsArr list of line items. Each
 * GoodsArrBean gives a name, spec and price, plus int counts or flags and the String fields
 * refundsNum and unitId. The types only store and return values.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class DistributionInfoEntity {

    private int errno;
    private String message;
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

        private String id;
        private String order_no;
        private String user_name;
        private String user_phone;
        /**
         * Kept as one String. LocateActivity expects its "geocode" extra in "longitude,latitude"
         * form and splits it on the comma.
         */
        private String geocode;
        /**
         * One GoodsArrBean per line item, in the order the list holds them.
         */
        private List<GoodsArrBean> goodsArr;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getGeocode() {
            return geocode;
        }

        public void setGeocode(String geocode) {
            this.geocode = geocode;
        }

        public List<GoodsArrBean> getGoodsArr() {
            return goodsArr;
        }

        public void setGoodsArr(List<GoodsArrBean> goodsArr) {
            this.goodsArr = goodsArr;
        }

        public static class GoodsArrBean {

            private String goods_name;
            private String goods_spec_name;
            /**
             * The price is a String, so any total computed with goods_num must parse it first.
             */
            private String price;
            /**
             * goods_num, takeNum, outStock and goodsStatus are ints that read as 0 when never set.
             * refundsNum and unitId are Strings that read as null when never set.
             */
            private int goods_num;
            private int takeNum;
            private int outStock;
            private int goodsStatus;
            /**
             * Unlike the int counts beside it, this count is a String and must be parsed before it
             * can be compared with them.
             */
            private String refundsNum;
            private String unitId;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_spec_name() {
                return goods_spec_name;
            }

            public void setGoods_spec_name(String goods_spec_name) {
                this.goods_spec_name = goods_spec_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }

            public int getTakeNum() {
                return takeNum;
            }

            public void setTakeNum(int takeNum) {
                this.takeNum = takeNum;
            }

            public int getOutStock() {
                return outStock;
            }

            public void setOutStock(int outStock) {
                this.outStock = outStock;
            }

            public int getGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(int goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public String getRefundsNum() {
                return refundsNum;
            }

            public void setRefundsNum(String refundsNum) {
                this.refundsNum = refundsNum;
            }

            public String getUnitId() {
                return unitId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }
        }
    }
}
