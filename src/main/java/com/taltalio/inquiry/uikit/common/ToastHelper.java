/*
 * Shows short or long toasts through the application context, so a toast does not hold on to the
 * calling activity.
 */
package com.taltalio.inquiry.uikit.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
