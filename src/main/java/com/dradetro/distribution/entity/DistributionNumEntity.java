/*
 * Holds a server reply of a status number, a message and one nested data object with the two
 * string fields ingNum and edNum. It is a plain bean with no logic.
 */
package com.dradetro.distribution.entity;

public class DistributionNumEntity {

    private int errno;
    private String message;
    /**
     * Left null when the reply has no data key, so check it before reading ingNum or edNum.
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

    /**
     * Static nested class, so Gson can build it without an outer instance and fill it by field
     * name.
     */
    public static class DataBean {

        private String ingNum;
        private String edNum;

        public String getIngNum() {
            return ingNum;
        }

        public void setIngNum(String ingNum) {
            this.ingNum = ingNum;
        }

        public String getEdNum() {
            return edNum;
        }

        public void setEdNum(String edNum) {
            this.edNum = edNum;
        }
    }
}
