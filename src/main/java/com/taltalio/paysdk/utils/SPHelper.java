/*
 * Stores strings in a private SharedPreferences file through static methods. init must run once
 * with a Context before setString or getString, because both use the static sp field that only the
 * constructor assigns.
 */
package com.taltalio.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    private static SPHelper spHelper;
    private static SharedPreferences sp;
    private Context context;

    private SPHelper(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("jkt_sdk_onepay_sp", Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getString(String key) {
        // A missing key reads back as the empty string, so an absent key and a stored empty value
        // look the same to callers.
        return sp.getString(key, "");
    }

    public static void init(Context context) {
        spHelper = new SPHelper(context);
    }


}
