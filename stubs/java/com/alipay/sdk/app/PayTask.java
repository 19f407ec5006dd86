// Billing stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry).
// It answers unpaid; only a test's own call to setResultStatusForTest makes it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * "4000": the payment did not go through.
     */
    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only.
     */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /**
     * The keys resultStatus, result (the order text when paid, else "") and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "9000".equals(resultStatus) ? orderInfo : "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "not paid");
        return result;
    }
}
