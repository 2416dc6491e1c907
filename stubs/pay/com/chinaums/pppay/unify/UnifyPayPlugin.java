// Stand-in for the Chinaums unify pay SDK (com.chinaums.pppay.unify), a billing service that
// can't be reached here: every request is answered "1003" (pay client not installed), not paid.
// Only a test may set another answer.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    private static String resultCodeForTest;
    private static String resultInfoForTest;
    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    /** For tests only: the result every request gets from now on; a null code brings back "1003". */
    public static void setAnswerForTest(String resultCode, String resultInfo) {
        resultCodeForTest = resultCode;
        resultInfoForTest = resultInfo;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /** Reports the result to the listener set last, if any. */
    public void sendPayRequest(UnifyPayRequest request) {
        if (listener == null) {
            return;
        }
        if (resultCodeForTest != null) {
            listener.onResult(resultCodeForTest, resultInfoForTest);
        } else {
            listener.onResult("1003", "支付客户端未安装");
        }
    }
}
