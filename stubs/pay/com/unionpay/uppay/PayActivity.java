// Stand-in for the UnionPay SDK's pay screen (com.unionpay.uppay.PayActivity), a billing service that
// can't be reached here: it answers at once with the extra pay_result "cancel" (not paid) and closes.
// Only a test may set another answer ("success" or "fail").
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static String answerForTest;

    /** For tests only: the pay_result every pay screen answers from now on; null brings back "cancel". */
    public static void setAnswerForTest(String payResult) {
        answerForTest = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answerForTest != null ? answerForTest : "cancel"));
        finish();
    }
}
