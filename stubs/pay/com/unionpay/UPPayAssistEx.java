// Stand-in for the UnionPay SDK's UPPayAssistEx (com.unionpay), a billing service that can't be
// reached here: as the SDK does, startPay opens UnionPay's pay screen for a result (request code 10),
// and that screen (com.unionpay.uppay.PayActivity, also a stand-in) answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, 10);
    }
}
