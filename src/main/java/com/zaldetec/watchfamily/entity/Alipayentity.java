package com.zaldetec.watchfamily.entity;

/**
 * Alipay order answer; orderString is handed to PayTask unchanged.
 */
public class Alipayentity {
    private int code;
    private String msg;
    private String orderString;

    public int getCode() {
        return code;
    }

    public String getOrderString() {
        return orderString;
    }

    @Override
    public String toString() {
        return "Alipayentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", orderString='" + orderString + '\'' +
                '}';
    }
}
