/*
 * Message carrier: the string passed to the constructor is returned by getMsg and printed by
 * toString.
 */
package com.zaldetec.watchfamily.entity;

public class FirstEvent {
    private String mMsg;
    public FirstEvent(String msg){
        this.mMsg= msg;
    }
    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "FirstEvent{" +
                "mMsg='" + mMsg + '\'' +
                '}';
    }
}
