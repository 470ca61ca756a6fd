/*
 * Holds a login reply: a status number, a message, and a data object whose only field is a token
 * string.
 */
package com.dradetro.distribution.entity;

public class LoginEntity {

    private int errno;
    private String message;
    /**
     * Null when the reply carries no data object, so check it before calling getToken on it.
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

        /**
         * Kept as received. This class does not store or persist it anywhere.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
