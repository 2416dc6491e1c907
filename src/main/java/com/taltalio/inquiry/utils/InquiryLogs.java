/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.taltalio.inquiry.utils;

import android.util.Log;

/**
 * 日志打印类
 */
public class InquiryLogs {
    private static final String TAG = "InquirySDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
