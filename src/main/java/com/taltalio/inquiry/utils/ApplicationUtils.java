/*
 * Stores the Application in a static field for code that has no Context; getApplication returns
 * null until init has run.
 */
package com.taltalio.inquiry.utils;

import android.app.Application;
import android.content.Context;

/**
 * 持有应用的 Application，由 InquirySDK.init 设置
 */
public class ApplicationUtils {
    private static Application sApplication;

    public static void init(Context context) {
        sApplication = (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return sApplication;
    }
}
