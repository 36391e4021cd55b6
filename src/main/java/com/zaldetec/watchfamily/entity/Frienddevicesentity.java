/*
 * Response holder pairing an int code and msg with one DataBean device record. The record holds
 * identifiers, phone, system and app strings, network and IP fields, several setting strings, a
 * time string and an untyped shouhu_uid. Both classes only store and return values. The outer
 * toString embeds DataBean's toString, giving a nested readable dump. Every DataBean field except
 * shouhu_uid is a String, so numbers, flags and times arrive unparsed.
 */
package com.zaldetec.watchfamily.entity;

public class Frienddevicesentity {

    /**
     * Primitive int, so a missing code reads as 0, not null.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The data part comes from DataBean.toString. A null data prints as data=null.
     */
    @Override
    public String toString() {
        return "Frienddevicesentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so a reflective mapper can instantiate it without an outer object.
     */
    public static class DataBean {

        private String id;
        private String uid;
        private String phone;
        private String xinghao;
        private String xitong;
        /**
         * A single string, not a list. Any list structure inside it must be split by the caller.
         */
        private String apps;
        private String dianliang;
        private String lianwang;
        private String fenbianlv;
        /**
         * Times are kept as raw strings, in whatever format and zone the source used.
         */
        private String logintime;
        private String ip;
        private String ipdiqu;
        private String ziqidong;
        private String shengdian;
        private String suoping;
        private String jieping;
        private String ctime;
        /**
         * Declared as Object, so a mapper such as Gson fills it with whatever JSON type arrives
         * (String, Double, map, list or null). Callers must check the type before casting.
         */
        private Object shouhu_uid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getXinghao() {
            return xinghao;
        }

        public void setXinghao(String xinghao) {
            this.xinghao = xinghao;
        }

        public String getXitong() {
            return xitong;
        }

        public void setXitong(String xitong) {
            this.xitong = xitong;
        }

        public String getApps() {
            return apps;
        }

        public void setApps(String apps) {
            this.apps = apps;
        }

        public String getDianliang() {
            return dianliang;
        }

        public void setDianliang(String dianliang) {
            this.dianliang = dianliang;
        }

        public String getLianwang() {
            return lianwang;
        }

        public void setLianwang(String lianwang) {
            this.lianwang = lianwang;
        }

        public String getFenbianlv() {
            return fenbianlv;
        }

        public void setFenbianlv(String fenbianlv) {
            this.fenbianlv = fenbianlv;
        }

        public String getLogintime() {
            return logintime;
        }

        public void setLogintime(String logintime) {
            this.logintime = logintime;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getIpdiqu() {
            return ipdiqu;
        }

        public void setIpdiqu(String ipdiqu) {
            this.ipdiqu = ipdiqu;
        }

        public String getZiqidong() {
            return ziqidong;
        }

        public void setZiqidong(String ziqidong) {
            this.ziqidong = ziqidong;
        }

        public String getShengdian() {
            return shengdian;
        }

        public void setShengdian(String shengdian) {
            this.shengdian = shengdian;
        }

        public String getSuoping() {
            return suoping;
        }

        public void setSuoping(String suoping) {
            this.suoping = suoping;
        }

        public String getJieping() {
            return jieping;
        }

        public void setJieping(String jieping) {
            this.jieping = jieping;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public Object getShouhu_uid() {
            return shouhu_uid;
        }

        public void setShouhu_uid(Object shouhu_uid) {
            this.shouhu_uid = shouhu_uid;
        }

        /**
         * String fields are wrapped in single quotes, but shouhu_uid is not because it may not be
         * a string. A null String prints as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", phone='" + phone + '\'' +
                    ", xinghao='" + xinghao + '\'' +
                    ", xitong='" + xitong + '\'' +
                    ", apps='" + apps + '\'' +
                    ", dianliang='" + dianliang + '\'' +
                    ", lianwang='" + lianwang + '\'' +
                    ", fenbianlv='" + fenbianlv + '\'' +
                    ", logintime='" + logintime + '\'' +
                    ", ip='" + ip + '\'' +
                    ", ipdiqu='" + ipdiqu + '\'' +
                    ", ziqidong='" + ziqidong + '\'' +
                    ", shengdian='" + shengdian + '\'' +
                    ", suoping='" + suoping + '\'' +
                    ", jieping='" + jieping + '\'' +
                    ", ctime='" + ctime + '\'' +
                    ", shouhu_uid=" + shouhu_uid +
                    '}';
        }
    }
}
