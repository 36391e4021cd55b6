/*
 * Same structure as FirstEvent but a separate class, so code that dispatches on type handles them
 * separately. Its toString still prints the FirstEvent{...} label.
 */
package com.zaldetec.watchfamily.entity;

public class FirstsEvent {
    private String mMsg;
    public FirstsEvent(String msg){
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
