package com.zaldetec.watchfamily.wxapi;

import android.app.Activity;

/**
 * WeChat's callback screen; WX_APP_ID is the app's id registered with WeChat.
 */
public class WXEntryActivity extends Activity {
    public static final String WX_APP_ID = "wx0000000000000000";
}
