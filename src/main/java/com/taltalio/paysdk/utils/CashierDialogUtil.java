/*
 * Holds one non-cancelable progress dialog shown while the cashier opens; initDialog must run
 * first, since show and dismiss do nothing while the dialog is null.
 */
package com.taltalio.paysdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 收银台跳转时的等待框
 */
public class CashierDialogUtil {
    private ProgressDialog dialog;

    public void initDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
    }

    public void showDislog(Activity activity, String msg) {
        // A finishing activity gets no dialog, so none is put on a window that is going away.
        if (dialog != null && !activity.isFinishing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
