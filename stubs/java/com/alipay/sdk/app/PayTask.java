// Stand-in for the Alipay SDK (not served): every payment answers unpaid (resultStatus 6001, "用户取消"),
// unless a test has set a result with setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> testResult;
    /** Test hook, never read by the app: the order info of the last payV2 call. */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook, never called by the app: every later payV2 answers a copy of this map (e.g. resultStatus "9000");
     * null restores the unpaid answer.
     */
    public static synchronized void setTestResult(Map<String, String> result) {
        testResult = result == null ? null : new HashMap<>(result);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        synchronized (PayTask.class) {
            if (testResult != null) {
                return new HashMap<>(testResult);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
