package com.zaldetec.watchfamily.entity;

import java.util.List;

/**
 * Position records: coordinates as strings, addTime as "yyyy-MM-dd HH:mm:ss", oldest first.
 */
public class LocationBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String latitude;
        private String longitude;
        private String addTime;
        private String placeName;
        private String phone;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getPhone() {
            return phone;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", addTime='" + addTime + '\'' +
                    ", placeName='" + placeName + '\'' +
                    '}';
        }
    }
}
