/*
 * Toast helpers: showHint uses the short duration and showWarn the long one, while show needs no
 * Context and uses the application from ApplicationUtils.
 */
package com.taltalio.inquiry.weight;

import android.content.Context;
import android.widget.Toast;

import com.taltalio.inquiry.utils.ApplicationUtils;

/**
 * Toast 提示
 */
public class ToastUtils {

    public static void showHint(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showWarn(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 没有 Context 时用应用的
     */
    public static void show(String msg) {
        showHint(ApplicationUtils.getApplication(), msg);
    }
}
