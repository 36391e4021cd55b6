package com.zaldetec.watchfamily;

/**
 * The ad slots the app shows.
 */
public class TTAdManagerHolder {
    /** The reward video slot. */
    public static final String rewardvid = "945000000";
}
