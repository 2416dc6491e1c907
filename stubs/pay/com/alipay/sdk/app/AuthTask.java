// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), a service that can't be reached
// here: authV2 answers as a user who cancelled. Only a test may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> answerForTest;

    public AuthTask(Activity activity) {
    }

    /** For tests only: the map authV2 answers with from now on; null brings back the cancel. */
    public static void setAnswerForTest(Map<String, String> answer) {
        answerForTest = answer;
    }

    /** resultStatus "6001" (cancelled by the user), a memo, and an empty (non-null) result. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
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
