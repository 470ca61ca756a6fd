/*
 * Holds a server reply listing goods, each with a name, gNum, an int checks value, a unitId and a
 * nested list of shop entries. Each shop entry carries its own id, shop name, wanne_send_time,
 * goods_num and takeNum. Data therefore nests two levels deep: reply, goods list, shop list per
 * good.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class GoodsCarEntity {

    private int errno;
    private String message;
    /**
     * Must be a JSON array. It stays null, not empty, when the data key is absent.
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

    public static class DataBean {

        /**
         * Underscored names such as goods_name must match the JSON keys exactly, because the
         * default Gson mapping uses field names as keys.
         */
        private String goods_name;
        private String gNum;
        /**
         * The only int in the entry. A missing key gives 0, while the string fields give null.
         */
        private int checks;
        private String unitId;
        /**
         * Shops for this one good. It is null when the key is absent, so guard before looping.
         */
        private List<ShopArrBean> shopArr;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        /**
         * The accessors use a lower-case g after get and set. Gson reads the field gNum itself, so
         * these method names do not affect parsing.
         */
        public String getgNum() {
            return gNum;
        }

        public void setgNum(String gNum) {
            this.gNum = gNum;
        }

        public int getChecks() {
            return checks;
        }

        public void setChecks(int checks) {
            this.checks = checks;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public List<ShopArrBean> getShopArr() {
            return shopArr;
        }

        public void setShopArr(List<ShopArrBean> shopArr) {
            this.shopArr = shopArr;
        }

        /**
         * One shop entry under a good. Every value, counts included, is a string.
         */
        public static class ShopArrBean {

            private String id;
            private String shopName;
            private String wanne_send_time;
            /**
             * goods_num and takeNum are text. Any arithmetic on them needs an explicit parse
             * first, which throws on non-numeric input.
             */
            private String goods_num;
            private String takeNum;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getWanne_send_time() {
                return wanne_send_time;
            }

            public void setWanne_send_time(String wanne_send_time) {
                this.wanne_send_time = wanne_send_time;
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
