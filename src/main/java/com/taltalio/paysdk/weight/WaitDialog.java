/*
 * A wait dialog with its own layout that back and outside taps cannot close, so its owner must
 * dismiss it.
 */
package com.taltalio.paysdk.weight;

import android.app.Activity;
import android.app.Dialog;

import com.taltalio.paysdk.R;

/**
 * 等待Dialog
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.onepay_dialog_wait);
        setCancelable(false);
    }
}
