package com.zaldetec.watchfamily.entity;

/**
 * Response envelope with code and msg only.
 */
public class Codeentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Codeentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
