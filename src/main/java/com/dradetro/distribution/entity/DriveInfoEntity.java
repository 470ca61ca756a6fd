/*
 * Holds a server reply describing one person's record: name, phone, driveType, start and end
 * times, brand, driveImg, distribution and serve. All are carried as strings inside one data
 * object, next to the usual status number and message.
 */
package com.dradetro.distribution.entity;

public class DriveInfoEntity {

    private int errno;
    private String message;
    /**
     * A single object, not a list. It stays null when the reply has no data key.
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
     * Nine string fields with no defaults. Each one is left null when its JSON key is missing, so
     * callers showing them should expect null.
     */
    public static class DataBean {

        private String name;
        private String phone;
        private String driveType;
        /**
         * Start and end times stay raw strings. Nothing here parses them or checks their format or
         * order.
         */
        private String driveStartTime;
        private String driveEndTime;
        private String brand;
        /**
         * Stored as given by the server. This class neither loads nor checks it.
         */
        private String driveImg;
        private String distribution;
        private String serve;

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

        public String getDriveType() {
            return driveType;
        }

        public void setDriveType(String driveType) {
            this.driveType = driveType;
        }

        public String getDriveStartTime() {
            return driveStartTime;
        }

        public void setDriveStartTime(String driveStartTime) {
            this.driveStartTime = driveStartTime;
        }

        public String getDriveEndTime() {
            return driveEndTime;
        }

        public void setDriveEndTime(String driveEndTime) {
            this.driveEndTime = driveEndTime;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getDriveImg() {
            return driveImg;
        }

        public void setDriveImg(String driveImg) {
            this.driveImg = driveImg;
        }

        public String getDistribution() {
            return distribution;
        }

        public void setDistribution(String distribution) {
            this.distribution = distribution;
        }

        public String getServe() {
            return serve;
        }

        public void setServe(String serve) {
            this.serve = serve;
        }
    }
}
