package com.zaldetec.watchfamily.entity;

/**
 * Answer to a friend or guardian request: code and the server's message.
 */
public class RequestFriend {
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
        return "RequestFriend{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
