package com.zaldetec.watchfamily.entity;

import java.util.List;

/**
 * Messages of the user. status and infoType are strings; MessageAdapter reads them for the row
 * kind.
 */
public class MessageBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String id;
        private String ctime;
        private String text;
        private String infoType;
        private String status;
        private String phone;

        public String getId() {
            return id;
        }

        public String getCtime() {
            return ctime;
        }

        public String getText() {
            return text;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getStatus() {
            return status;
        }

        public String getPhone() {
            return phone;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", infoType='" + infoType + '\'' +
                    ", status='" + status + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
