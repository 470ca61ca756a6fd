/*
 * Holder for a response made of errno, message and a list of DataBean rows. MyPerformanceAdapter
 * reads time, orderNum and money from each row; the class itself only stores and returns values.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class AchievementEntity {

    private int errno;
    private String message;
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

        private String time;
        /**
         * The count and the amount are Strings, so the adapter prints them as given and no
         * arithmetic happens here.
         */
        private String orderNum;
        private String money;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
