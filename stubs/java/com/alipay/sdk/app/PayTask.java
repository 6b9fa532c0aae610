// Stand-in for the Alipay SDK's PayTask: answers unpaid (user cancelled) unless a test sets another result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus payV2 answers next (e.g. "9000"); null restores "6001" (cancelled). */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResultStatus != null ? testResultStatus : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        return result;
    }
}
