/*
 * Reads one application meta-data entry from the manifest and returns it as text.
 */
package com.taltalio.inquiry.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class DeviceUtils {

    /**
     * 读取 application 的 meta-data，没有时返回 null
     */
    public static String getMetaDataFromAppication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric value is stored as a number by the manifest parser, so it is read as Object.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf turns numbers and booleans into text, so an integer entry of 100
            // comes back as "100".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package; this path returns null, the same result as
            // a missing key.
            return null;
        }
    }
}
