// Stand-in for the WeChat open SDK's factory: the API reports WeChat as not installed and sendReq
// pays nothing. Only a test's own call may report it installed; requests sent are kept.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static boolean installed;
    public static final List<PayReq> sent = new ArrayList<>();

    /** For a test's own call only. */
    public static void setInstalledForTest(boolean value) {
        installed = value;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(PayReq req) {
                sent.add(req);
                return false;
            }
        };
    }
}
