/*
 * Holds one String field, parm, with a getter and a setter.
 */
package com.zaldetec.watchfamily.entity;

public class Desentity {

    private String parm;

    public String getParm() {
        return parm;
    }

    public void setParm(String parm) {
        this.parm = parm;
    }
}
