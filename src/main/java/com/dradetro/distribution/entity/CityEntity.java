/*
 * Holder for a region response: errno and message, plus a DataBean that carries two views of
 * places. One is a flat city list; the other is a province list whose entries nest their own
 * cities. Every type here only stores and returns values.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class CityEntity {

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

        /**
         * Flat list whose entries use cityName, not name.
         */
        private List<CityBean> city;
        /**
         * Province entries, each with its own citys list of CitysBean.
         */
        private List<ProvinceBean> province;

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public List<ProvinceBean> getProvince() {
            return province;
        }

        public void setProvince(List<ProvinceBean> province) {
            this.province = province;
        }

        public static class CityBean {

            private String cityName;
            /**
             * Kept as a String, so any leading zeros survive.
             */
            private String areaCode;

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }
        }

        public static class ProvinceBean {

            private String name;
            private String areaCode;
            private List<CitysBean> citys;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public List<CitysBean> getCitys() {
                return citys;
            }

            public void setCitys(List<CitysBean> citys) {
                this.citys = citys;
            }
        }

        /**
         * Nested city entry inside a ProvinceBean. Unlike CityBean, its field is name rather than
         * cityName, so code reading both kinds must call the matching getter.
         */
        public static class CitysBean {

            private String name;
            private String areaCode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }
        }
    }
}
