// Stand-in for the UnionPay SDK's UPPayAssistEx (com.unionpay), a billing service that can't be
// reached here: no payment happens and no result comes back.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
    }
}
