/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served): a billing stand-in. payV2
 * answers unpaid (resultStatus 4000) unless a test has set another answer with setTestResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that payV2 answers, or null for unpaid. */
    public static void setTestResult(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String status = testResultStatus;
        result.put("resultStatus", status != null ? status : "4000");
        result.put("result", "");
        result.put("memo", status != null ? "" : "支付宝支付不可用");
        return result;
    }
}
