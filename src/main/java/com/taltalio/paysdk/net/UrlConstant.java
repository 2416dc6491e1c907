/*
 * Process-wide static fields; setDefaultConfig overwrites all three and must run before the
 * activities build cashier URLs from BASE_URL.
 */
package com.taltalio.paysdk.net;

/**
 * The cashier server's address and the app's credentials; empty until configured.
 */
public class UrlConstant {
    public static String BASE_URL = "";
    public static String APP_ID = "";
    public static String APP_SECRET = "";

    public static void setDefaultConfig(String jktIp, String appId, String appSecret) {
        BASE_URL = jktIp;
        APP_ID = appId;
        APP_SECRET = appSecret;
    }
}
