/*
 * Holds a server reply listing shops. Each shop has a name, an order_no, a wanne_send_time and a
 * nested list of goods, each with a name, a spec name, goods_num and takeNum. This is the reverse
 * nesting of GoodsCarEntity, which groups shops under each good.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class WaybillCarEntity {

    private int errno;
    private String message;
    /**
     * Must be a JSON array. It stays null when data is missing from the reply.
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
     * One shop order. Its field names, underscores included, must equal the JSON keys for the
     * default Gson mapping to fill them.
     */
    public static class DataBean {

        private String shopName;
        private String order_no;
        private String wanne_send_time;
        /**
         * Goods of this order. It is null if the key is absent, so guard before looping.
         */
        private List<GoodsArrBean> goodsArr;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getWanne_send_time() {
            return wanne_send_time;
        }

        public void setWanne_send_time(String wanne_send_time) {
            this.wanne_send_time = wanne_send_time;
        }

        public List<GoodsArrBean> getGoodsArr() {
            return goodsArr;
        }

        public void setGoodsArr(List<GoodsArrBean> goodsArr) {
            this.goodsArr = goodsArr;
        }

        /**
         * One goods line inside a shop order. All four values are strings.
         */
        public static class GoodsArrBean {

            private String goods_name;
            private String goods_spec_name;
            /**
             * Counts kept as text. Parse them before comparing or summing.
             */
            private String goods_num;
            private String takeNum;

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

            public String getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public String getTakeNum() {
                return takeNum;
            }

            public void setTakeNum(String takeNum) {
                this.takeNum = takeNum;
            }
        }
    }
}
