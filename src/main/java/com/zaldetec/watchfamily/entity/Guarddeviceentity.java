package com.zaldetec.watchfamily.entity;

/**
 * The current guarded person and that phone's device record. isonline 1 means online.
 */
public class Guarddeviceentity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Guarddeviceentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String phone;
        private String nickname;
        private String uid;
        private String headTmg;
        private String xinghao;
        private String xitong;
        private String apps;
        private String dianliang;
        private String lianwang;
        private int isonline;
        private String fenbianlv;
        private String logintime;
        private String ip;
        private String ipdiqu;

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getXinghao() {
            return xinghao;
        }

        public String getXitong() {
            return xitong;
        }

        public String getApps() {
            return apps;
        }

        public String getDianliang() {
            return dianliang;
        }

        public String getLianwang() {
            return lianwang;
        }

        public int getIsonline() {
            return isonline;
        }

        public String getFenbianlv() {
            return fenbianlv;
        }

        public String getLogintime() {
            return logintime;
        }

        public String getIp() {
            return ip;
        }

        public String getIpdiqu() {
            return ipdiqu;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "phone='" + phone + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", uid='" + uid + '\'' +
                    ", xinghao='" + xinghao + '\'' +
                    ", isonline=" + isonline +
                    '}';
        }
    }
}
