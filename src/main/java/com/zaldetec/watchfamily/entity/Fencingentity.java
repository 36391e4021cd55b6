package com.zaldetec.watchfamily.entity;

import java.util.List;

/**
 * The user's fences: code, msg and the list of fences.
 */
public class Fencingentity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String addr;
        private String radius;

        public String getId() {
            return id;
        }

        public String getAddr() {
            return addr;
        }

        public String getRadius() {
            return radius;
        }
    }
}
