// Stand-in for Alipay's PayTask (a billing service): no payment is made. payV2 answers the status a
// cancelled payment gives, "6001", unless a test's own call sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";
    /** The order strings handed to payV2, in order. */
    public static final java.util.List<String> orders = new java.util.ArrayList<>();

    public PayTask(Activity activity) {
    }

    /** For a test's own call only. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}
