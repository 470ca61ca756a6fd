/*
 * Holds a server reply whose data is a list of contact entries, each with a position, a name and a
 * phone. The list sits beside the status number and message that every reply type here carries.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class DriveContatsEntity {

    private int errno;
    private String message;
    /**
     * The JSON data value must be an array for this to parse. When the key is absent the field
     * stays null rather than empty, so check it before iterating.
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
     * One element of the data array. All three values are kept as text, including phone.
     */
    public static class DataBean {

        private String position;
        private String name;
        private String phone;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
