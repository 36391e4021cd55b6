/*
 * Plain data holder of twenty String fields, each with a getter and a setter and no other logic.
 * There are no defaults, parsing or validation, so every value is null until set.
 */
package com.zaldetec.watchfamily.entity;

public class Abentity {

    /**
     * All values are strings, so any numeric or flag meaning must be parsed by callers.
     */
    private String alla;
    private String allb;
    private String hw;
    private String xm;
    private String vivo;
    private String oppo;
    private String iphone;
    private String sx;
    private String mz;
    /**
     * The only upper-case field name. A mapper that matches fields by name expects exactly this
     * key.
     */
    private String OSS;
    private String yyb;
    private String bd;
    /**
     * Spelled goole here and in its getter and setter, so a rename must change all three together.
     */
    private String goole;
    /**
     * Begins with s because a Java identifier cannot start with a digit.
     */
    private String s360;
    private String wdj;
    private String sg;
    private String mkt;
    private String kp;
    private String lx;
    private String ry;

    public String getAlla() {
        return alla;
    }

    public void setAlla(String alla) {
        this.alla = alla;
    }

    public String getAllb() {
        return allb;
    }

    public void setAllb(String allb) {
        this.allb = allb;
    }

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getVivo() {
        return vivo;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }

    public String getOppo() {
        return oppo;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public String getIphone() {
        return iphone;
    }

    public void setIphone(String iphone) {
        this.iphone = iphone;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getOSS() {
        return OSS;
    }

    public void setOSS(String OSS) {
        this.OSS = OSS;
    }

    public String getYyb() {
        return yyb;
    }

    public void setYyb(String yyb) {
        this.yyb = yyb;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public String getGoole() {
        return goole;
    }

    public void setGoole(String goole) {
        this.goole = goole;
    }

    public String getS360() {
        return s360;
    }

    public void setS360(String s360) {
        this.s360 = s360;
    }

    public String getWdj() {
        return wdj;
    }

    public void setWdj(String wdj) {
        this.wdj = wdj;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public String getMkt() {
        return mkt;
    }

    public void setMkt(String mkt) {
        this.mkt = mkt;
    }

    public String getKp() {
        return kp;
    }

    public void setKp(String kp) {
        this.kp = kp;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getRy() {
        return ry;
    }

    public void setRy(String ry) {
        this.ry = ry;
    }
}
