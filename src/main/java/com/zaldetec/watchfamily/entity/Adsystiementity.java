/*
 * Response holder with an int code, a msg string and one nested InfoBean. InfoBean holds eleven
 * String fields, each with a getter and a setter. Nothing here checks code or supplies defaults,
 * so info is null when absent and code reads 0.
 */
package com.zaldetec.watchfamily.entity;

public class Adsystiementity {

    private InfoBean info;
    private int code;
    private String msg;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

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

    /**
     * Static nested class, so a reflective mapper can build it without an outer instance.
     */
    public static class InfoBean {

        private String id;
        private String joinType;
        private String qudao;
        private String tanChuang;
        /**
         * Limits and counts are kept as strings. Callers must parse them and handle null or
         * non-numeric text.
         */
        private String sumLimitNum;
        private String huiyuan;
        private String dayLimit;
        /**
         * A field named getHuiyuan gets the accessor getGetHuiyuan. Bean tools that derive names
         * from accessors see the property as getHuiyuan.
         */
        private String getHuiyuan;
        private String chongfuHuiyuan;
        private String adDayLimit;
        /**
         * Stored as a String, not a boolean, so its accessor is getIsGuankan.
         */
        private String isGuankan;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJoinType() {
            return joinType;
        }

        public void setJoinType(String joinType) {
            this.joinType = joinType;
        }

        public String getQudao() {
            return qudao;
        }

        public void setQudao(String qudao) {
            this.qudao = qudao;
        }

        public String getTanChuang() {
            return tanChuang;
        }

        public void setTanChuang(String tanChuang) {
            this.tanChuang = tanChuang;
        }

        public String getSumLimitNum() {
            return sumLimitNum;
        }

        public void setSumLimitNum(String sumLimitNum) {
            this.sumLimitNum = sumLimitNum;
        }

        public String getHuiyuan() {
            return huiyuan;
        }

        public void setHuiyuan(String huiyuan) {
            this.huiyuan = huiyuan;
        }

        public String getDayLimit() {
            return dayLimit;
        }

        public void setDayLimit(String dayLimit) {
            this.dayLimit = dayLimit;
        }

        public String getGetHuiyuan() {
            return getHuiyuan;
        }

        public void setGetHuiyuan(String getHuiyuan) {
            this.getHuiyuan = getHuiyuan;
        }

        public String getChongfuHuiyuan() {
            return chongfuHuiyuan;
        }

        public void setChongfuHuiyuan(String chongfuHuiyuan) {
            this.chongfuHuiyuan = chongfuHuiyuan;
        }

        public String getAdDayLimit() {
            return adDayLimit;
        }

        public void setAdDayLimit(String adDayLimit) {
            this.adDayLimit = adDayLimit;
        }

        public String getIsGuankan() {
            return isGuankan;
        }

        public void setIsGuankan(String isGuankan) {
            this.isGuankan = isGuankan;
        }
    }
}
