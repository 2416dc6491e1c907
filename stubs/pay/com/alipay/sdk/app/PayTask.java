// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service that can't be
// reached here: payV2 answers as a user who cancelled. Only a test may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> answerForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: the map payV2 answers with from now on; null brings back the cancel. */
    public static void setAnswerForTest(Map<String, String> answer) {
        answerForTest = answer;
    }

    /** resultStatus "6001" (cancelled by the user), a memo, and an empty result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerForTest != null) {
            result.putAll(answerForTest);
            return result;
        }
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
